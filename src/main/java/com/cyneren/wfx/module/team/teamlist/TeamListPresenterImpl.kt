/*
 * Loads the current shop's teams and hands the view one flat list covering all three roles. start
 * and requestData send a single request. Its callback caches the response in mTeams and then reads
 * getEntityList, so the list is rebuilt from that cache. onDestroy clears the view so late
 * responses are dropped.
 */
package com.cyneren.wfx.module.team.teamlist

import com.jalvador.comm.ShopConfig
import com.cyneren.wfx.bean.my.Teams
import com.cyneren.wfx.comm.BaseHttpCallBack
import com.cyneren.wfx.comm.NetworkRepository

open class TeamListPresenterImpl(
        protected var mView: TeamListContract.View?
) : TeamListContract.TeamListPresenter {

    private var mTeams: Teams? = null

    override fun start() {
        requestData()
    }

    private fun requestJoinedTeams() {
        NetworkRepository.requestTeamList(ShopConfig.getInstance().shopId, true, object : BaseHttpCallBack<Teams>() {
            override fun onResponse(response: Teams) {
                super.onResponse(response)
                mTeams = response
                val data = entityList
                mView?.addData(data)
            }
        })
    }


    /**
     * This requires a cached response, or the !! throws. Owners (101), managers (100) and members
     * (102) are appended in that order. With 1 owner, 2 managers and 1 member, the list is 101,
     * 100, 100, 102.
     */
    override fun getEntityList(): List<Teams.TeamArrEntity.OwnerEntity> {
        val teams = mTeams
        val result = ArrayList<Teams.TeamArrEntity.OwnerEntity>()
        teams!!
        // owner 固定是 101
        for (entity in teams.team_arr.owner) {
            // The labels are set on the response's own objects, so later reads of mTeams see them
            // too.
            entity.ownerType = "我创建的团队"//101
            entity.ownerTypeInt = 101
            result.add(entity)
        }
        // manager 固定是100
        for (entity in teams.team_arr.manager) {
            entity.ownerType = "我管理的团队" //100
            entity.ownerTypeInt = 100
            result.add(entity)
        }
        // member 固定是102
        for (entity in teams.team_arr.member) {
            entity.ownerType = "我加入的团队"//102
            entity.ownerTypeInt = 102
            result.add(entity)
        }

        return result
    }

    /**
     * Nulling the view makes the callback's mView?.addData a no-op after destroy.
     */
    override fun onDestroy() {
        mView = null
    }

    override fun requestData() {
        requestJoinedTeams()
    }

}
