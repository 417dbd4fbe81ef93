/*
 * Plain data holder for a nested list response, with no logic beyond getters and setters. At the
 * top is a list of DataEntity entries. Each entry nests a PostsEntity with its ImagesEntity list,
 * a TeamEntity and a DealerEntity, plus an is_liked int and a list_type string. Field names keep
 * their underscore style, so the accessors are named like getIs_liked and getList_type. Every
 * object reference stays null and every number stays 0 until its setter is called.
 */
package com.cyneren.wfx.bean.index;

import java.util.List;

public class tmp {
	/**
	 * Stays null until setData is called. getData returns this same list reference, not a copy, so
	 * changes a caller makes to the returned list show up here.
	 */
	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	/**
	 * One entry of the list. posts, team and dealer are separate objects, and each may be null
	 * independently when it was never set. Nothing here requires all three to be present.
	 */
	public static class DataEntity {

		private PostsEntity posts;

		private TeamEntity team;

		private DealerEntity dealer;
		/**
		 * Kept as an int rather than a boolean, so it holds whatever number was set, and 0 when
		 * never set.
		 */
		private int is_liked;
		private String list_type;

		public PostsEntity getPosts() {
			return posts;
		}

		public void setPosts(PostsEntity posts) {
			this.posts = posts;
		}

		public TeamEntity getTeam() {
			return team;
		}

		public void setTeam(TeamEntity team) {
			this.team = team;
		}

		public DealerEntity getDealer() {
			return dealer;
		}

		public void setDealer(DealerEntity dealer) {
			this.dealer = dealer;
		}

		public int getIs_liked() {
			return is_liked;
		}

		public void setIs_liked(int is_liked) {
			this.is_liked = is_liked;
		}

		public String getList_type() {
			return list_type;
		}

		public void setList_type(String list_type) {
			this.list_type = list_type;
		}

		/**
		 * Fields of a single post. The is_* flags and the counters are ints that default to 0. The
		 * ids, text and ip are Strings that default to null.
		 */
		public static class PostsEntity {
			private String passport_id;
			private int is_visible;
			private String title;
			private String team_id;
			private int is_top;
			private String content;
			private int views;
			private int is_feed;
			private String b_id;
			/**
			 * update_at and created_at are stored as plain ints. Nothing here converts them to
			 * dates or checks that one comes after the other.
			 */
			private int update_at;
			private int is_essence;
			private String ip;
			private String id;
			private int liked_num;
			private int created_at;
			private int comment_num;

			/**
			 * Null until setImages is called. The getter hands back the same list reference.
			 */
			private List<ImagesEntity> images;

			public String getPassport_id() {
				return passport_id;
			}

			public void setPassport_id(String passport_id) {
				this.passport_id = passport_id;
			}

			public int getIs_visible() {
				return is_visible;
			}

			public void setIs_visible(int is_visible) {
				this.is_visible = is_visible;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getTeam_id() {
				return team_id;
			}

			public void setTeam_id(String team_id) {
				this.team_id = team_id;
			}

			public int getIs_top() {
				return is_top;
			}

			public void setIs_top(int is_top) {
				this.is_top = is_top;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public int getViews() {
				return views;
			}

			public void setViews(int views) {
				this.views = views;
			}

			public int getIs_feed() {
				return is_feed;
			}

			public void setIs_feed(int is_feed) {
				this.is_feed = is_feed;
			}

			public String getB_id() {
				return b_id;
			}

			public void setB_id(String b_id) {
				this.b_id = b_id;
			}

			public int getUpdate_at() {
				return update_at;
			}

			public void setUpdate_at(int update_at) {
				this.update_at = update_at;
			}

			public int getIs_essence() {
				return is_essence;
			}

			public void setIs_essence(int is_essence) {
				this.is_essence = is_essence;
			}

			public String getIp() {
				return ip;
			}

			public void setIp(String ip) {
				this.ip = ip;
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public int getLiked_num() {
				return liked_num;
			}

			public void setLiked_num(int liked_num) {
				this.liked_num = liked_num;
			}

			public int getCreated_at() {
				return created_at;
			}

			public void setCreated_at(int created_at) {
				this.created_at = created_at;
			}

			public int getComment_num() {
				return comment_num;
			}

			public void setComment_num(int comment_num) {
				this.comment_num = comment_num;
			}

			public List<ImagesEntity> getImages() {
				return images;
			}

			public void setImages(List<ImagesEntity> images) {
				this.images = images;
			}

			/**
			 * One image: a url plus h and w as doubles. Nothing here checks that the sizes are
			 * positive or derives a ratio from them.
			 */
			public static class ImagesEntity {
				private String url;
				private double h;
				private double w;

				public String getUrl() {
					return url;
				}

				public void setUrl(String url) {
					this.url = url;
				}

				public double getH() {
					return h;
				}

				public void setH(double h) {
					this.h = h;
				}

				public double getW() {
					return w;
				}

				public void setW(double w) {
					this.w = w;
				}
			}
		}

		/**
		 * This team_id is separate from PostsEntity.team_id, and nothing here checks that the two
		 * agree.
		 */
		public static class TeamEntity {
			private String team_id;
			private String team_name;
			private String avatar;

			public String getTeam_id() {
				return team_id;
			}

			public void setTeam_id(String team_id) {
				this.team_id = team_id;
			}

			public String getTeam_name() {
				return team_name;
			}

			public void setTeam_name(String team_name) {
				this.team_name = team_name;
			}

			public String getAvatar() {
				return avatar;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}
		}

		/**
		 * Its avatar field is independent of TeamEntity.avatar, even though both classes use the
		 * same name.
		 */
		public static class DealerEntity {
			private String dealer_id;
			private String avatar;
			private String nickname;

			public String getDealer_id() {
				return dealer_id;
			}

			public void setDealer_id(String dealer_id) {
				this.dealer_id = dealer_id;
			}

			public String getAvatar() {
				return avatar;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public String getNickname() {
				return nickname;
			}

			public void setNickname(String nickname) {
				this.nickname = nickname;
			}
		}
	}
}
