/*
 * Variant of UpdateManager whose init-info step also stores the supplier id in ShopConfig.
 */
package com.cyneren.wfx.comm.update;

import android.content.Context;
import android.os.Handler;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.Version;

public class UpdateManagerEnt extends UpdateManager
{


	public UpdateManagerEnt(Context context, String response, Handler handler) {
		super(context, response, handler);
	}

	@Override
	protected void parseInitInfo(Version 	version){
		super.parseInitInfo(version);
		Version.InitInfo init_info = version.init_info;
		if(init_info!=null){
			String supplierId = init_info.supplier_id;
			ShopConfig.getInstance().setSupplierId(supplierId);
			// Writes the start image again after the parent call already stored it; only
			// supplier_id is new here.
			ShopConfig.getInstance().setStartImg(version.init_info.start_img);
		}
	}


}
