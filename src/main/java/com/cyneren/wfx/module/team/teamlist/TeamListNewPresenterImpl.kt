/*
 * Loads the current shop's team list and hands it to the view as one flat list, filtered by the
 * action string. start and requestData both lead to a single network request. Its callback caches
 * the response in mTeams, builds the list through getEntityList, and passes it to addData.
 * onDestroy drops the view, and the callback's null-safe call then discards late responses.
 */
package com.cyneren.wfx.module.team.teamlist

import com.jalvador.comm.ShopConfig
import com.cyneren.wfx.bean.my.Teams
import com.cyneren.wfx.comm.BaseHttpCallBack
import com.cyneren.wfx.comm.NetworkRepository

open  class TeamListNewPresenterImpl(
        protected var mView: TeamListContract.View?,var action:String
) : TeamListContract.TeamListPresenter {

    private var mTeams: Teams? = null
    private var  mAction = ""



    override fun start() {
        requestData()
    }

    private fun requestJoinedTeams() {
        // The shop id comes from the ShopConfig singleton at request time.
        NetworkRepository.requestTeamList(ShopConfig.getInstance().shopId, true, object : BaseHttpCallBack<Teams>() {
            override fun onResponse(response: Teams) {
                super.onResponse(response)
                // This must be set before entityList is read, because getEntityList works only
                // from mTeams.
                mTeams = response
                val data = entityList
                mView?.addData(data)
            }
        })
    }


    /**
     * Only call this once a response is cached, because every branch asserts teams with !!.
     * "my_create_team" yields owners tagged 101, and "my_joined_team" yields members tagged 102.
     * Any other action yields owners then members. With 2 owners and 1 member, that gives 101,
     * 101, 102.
     */
    override fun getEntityList(): List<Teams.TeamArrEntity.OwnerEntity> {
        val teams = mTeams
        val result = ArrayList<Teams.TeamArrEntity.OwnerEntity>()
        if ("my_create_team" == action)
        {
            teams!!
            for (entity in teams.team_arr.owner) {
                // The label is written onto the cached entities themselves, not onto copies.
                entity.ownerType = "我创建的团队"//101
                entity.ownerTypeInt = 101
                result.add(entity)
            }
        }
        else if ( "my_joined_team" == action)
        {
            teams!!
            for (entity in teams.team_arr.member) {
                entity.ownerType = "我加入的团队"//102
                entity.ownerTypeInt = 102
                result.add(entity)
            }
        }else
        {
            // This is the fallback for any other action, including an empty string.
            teams!!
            // owner 固定是 101
            for (entity in teams.team_arr.owner) {
                entity.ownerType = "我创建的团队"//101
                entity.ownerTypeInt = 101
                result.add(entity)
            }
            // member 固定是102
            for (entity in teams.team_arr.member) {
                entity.ownerType = "我加入的团队"//102
                entity.ownerTypeInt = 102
                result.add(entity)
            }
        }


        return result
    }

    /**
     * After this call the presenter holds no view reference, so addData is skipped.
     */
    override fun onDestroy() {
        mView = null
    }

    override fun requestData() {
        requestJoinedTeams()
    }

}
