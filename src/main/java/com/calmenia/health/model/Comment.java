/*
 * Holds one review and its reply as plain fields: the review text, star rating and timestamps, the
 * reply text and its own date and time, and the store and author names shown with it. Each field
 * has one getter and one setter that store and return the value unchanged. With only the default
 * constructor, unset ints read 0, the float reads 0.0 and Strings read null.
 */
package com.calmenia.health.model;

/**
 * 评论
 * @类名：Comment 
 */
public class Comment {
	private int CommentID;
	private String HeadImage;
	private String PublishTime;
	private String Contents;
	/**
	 * A float, so a rating such as 4.5 keeps its fraction; nothing here limits the range.
	 */
	private float StarRating;
	private String ReplyContent;
	private String ReplyDate;
	private String CommentNo;
	
	/**
	 * CommentDate and PublishTime are set on their own, and the class never copies one into the
	 * other.
	 */
	private String CommentDate;
	private String ReplyTime;
	private String StoreNo;
	
	/**
	 * The store is kept both as the int StoreID and the text StoreNo, and the setters do not keep
	 * the two in step.
	 */
	private int StoreID;
	private String RealName;
	private String NickName;
	
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public int getStoreID() {
		return StoreID;
	}
	public void setStoreID(int storeID) {
		StoreID = storeID;
	}
	public int getCommentID() {
		return CommentID;
	}
	public void setCommentID(int commentID) {
		CommentID = commentID;
	}
	public String getHeadImage() {
		return HeadImage;
	}
	public void setHeadImage(String headImage) {
		HeadImage = headImage;
	}
	public String getPublishTime() {
		return PublishTime;
	}
	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public float getStarRating() {
		return StarRating;
	}
	public void setStarRating(float starRating) {
		StarRating = starRating;
	}
	public String getReplyContent() {
		return ReplyContent;
	}
	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
	public String getReplyDate() {
		return ReplyDate;
	}
	public void setReplyDate(String replyDate) {
		ReplyDate = replyDate;
	}
	public String getCommentNo() {
		return CommentNo;
	}
	public void setCommentNo(String commentNo) {
		CommentNo = commentNo;
	}
	public String getCommentDate() {
		return CommentDate;
	}
	public void setCommentDate(String commentDate) {
		CommentDate = commentDate;
	}
	public String getReplyTime() {
		return ReplyTime;
	}
	public void setReplyTime(String replyTime) {
		ReplyTime = replyTime;
	}
	public String getStoreNo() {
		return StoreNo;
	}
	public void setStoreNo(String storeNo) {
		StoreNo = storeNo;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	
	
}
