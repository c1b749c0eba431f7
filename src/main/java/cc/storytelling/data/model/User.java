/*
 * Holds one user's profile, balance, counters, reading position and linked-account flags in a
 * single object that fastjson fills from and writes to JSON. Each @JSONField name gives the JSON
 * key, which often differs from the Java name (avatarUrl is head_pic_url, balance is
 * amount_android). Fields with an initializer keep that value when the JSON lacks the key. Besides
 * plain getters and setters, getKey decrypts the stored aeskey value, isGuest reads state, and the
 * is...AlreadyBind methods turn 0/1 flags into booleans.
 */
package cc.storytelling.data.model;

import cc.storytelling.util.crypto.CryptoUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 用户基本信息，目前将所有的信息均放在一个对象内
 */


public class User {
    /**
     * Serialized under the key id; LocalUserDataSource logs this value each time getCurrentUser
     * restores a user.
     */
    @JSONField(name = "id")
    private String userId;

    @JSONField(name = "nickname")
    private String nickname;

    /**
     * Read from and written to head_pic_url.
     */
    @JSONField(name = "head_pic_url")
    private String avatarUrl;

    /**
     * Stays 0 when the JSON carries no gender key.
     */
    @JSONField(name = "gender")
    private int gender = 0;

    @JSONField(name = "birthday")
    private String birthday;

    /**
     * Maps to desktop_url in JSON.
     */
    @JSONField(name = "desktop_url")
    private String profileCoverUrl;

    @JSONField(name = "description")
    private String description;

    /**
     * Kept exactly as received under aeskey; getPrivateKey hands back this stored form and only
     * getKey decrypts it.
     */
    @JSONField(name = "aeskey")
    private String privateKey;

    /**
     * Integer follow flag from followed, 0 when absent.
     */
    @JSONField(name = "followed")
    private int followStatus = 0;

    /**
     * No initializer, so it starts at Java's int default of 0; the JSON key is amount_android.
     */
    @JSONField(name = "amount_android")
    private int balance;

    @JSONField(name = "income")
    private int income = 0;

    /**
     * Maps to latest_view.
     */
    @JSONField(name = "latest_view")
    private int lastAccessPageType = 0;

    /**
     * Integer switch from notification, 0 when absent.
     */
    @JSONField(name = "notification")
    private int pushSwitch = 0;

    @JSONField(name = "passwd")
    private String password;

    @JSONField(name = "signature")
    private String selfSignature;

    /**
     * Only the value 1 makes isGuest return false, so the default 0 leaves a newly built User
     * treated as a guest.
     */
    @JSONField(name = "state")
    private int state = 0;

    @JSONField(name = "latest_read_story_id")
    private String latestReadStoryId;

    @JSONField(name = "latest_read_story_data")
    private String latestReadStoryData;

    /**
     * Mapped from isgov and kept as an int, not a boolean.
     */
    @JSONField(name = "isgov")
    private int isOfficial = 0;

    @JSONField(name = "story_count")
    private int storyCount = 0;

    @JSONField(name = "words_count")
    private int wordsCount = 0;

    /**
     * Starts at 1 rather than 0 when the JSON has no autoloadspeed key.
     */
    @JSONField(name = "autoloadspeed")
    private int storyAutoReadSpeed = 1;

    @JSONField(name = "currency")
    private String currencyUnit;

    @JSONField(name = "latest_story_category")
    private int latestStoryCategory= 0;

    /**
     * Maps to present_amount.
     */
    @JSONField(name = "present_amount")
    private int awardRemain = 0;

    /**
     * Defaults to 1, so isPhoneAlreadyBind is true when the JSON omits mobilebind, whereas the QQ,
     * WeChat and Weibo flags default to 0 and read as unbound.
     */
    @JSONField(name = "mobilebind")
    private int phoneBind= 1;

    @JSONField(name = "mobile")
    private String phoneNumber;

    @JSONField(name = "qqbind")
    private int qqBind= 0;

    @JSONField(name = "qq_screen_name")
    private String qqNickname;

    @JSONField(name = "wxbind")
    private int weChatBind= 0;

    @JSONField(name = "wx_screen_name")
    private String weChatNickname;

    @JSONField(name = "weibobind")
    private int weiboBind= 0;

    @JSONField(name = "weibo_screen_name")
    private String weiboNickname;

    /**
     * Counter from new_msg_count, 0 when absent.
     */
    @JSONField(name = "new_msg_count")
    private int newMessageCount= 0;

   /**
     * 吧余额信息封装成一个对象
     */
    @JSONField(name = "expiredata")
    private BalanceExpireData expireData;

    /**
     * followingCount and followerCount have no initializer and start at 0.
     */
    @JSONField(name = "following_count")
    private int followingCount;

    @JSONField(name = "follower_count")
    private int followerCount;

    @JSONField(name = "draft_count")
    private int draftCount;

    /**
     * Holds the parsed list as given; it stays null when story_category is absent.
     */
    @JSONField(name = "story_category")
    private List<Category> storyCategory;

    public BalanceExpireData getExpireData() {
        return expireData;
    }

    public void setExpireData(BalanceExpireData expireData) {
        this.expireData = expireData;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    /**
     * Returns the list itself, so changes made by the caller show up in this User.
     */
    public List<Category> getStoryCategory() {
        return storyCategory;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setStoryCategory(List<Category> storyCategory) {
        this.storyCategory = storyCategory;
    }

    public int getStoryAutoReadSpeed() {
        return storyAutoReadSpeed;
    }

    public void setStoryAutoReadSpeed(int storyAutoReadSpeed) {
        this.storyAutoReadSpeed = storyAutoReadSpeed;
    }

    public int getLatestStoryCategory() {
        return latestStoryCategory;
    }

    public void setLatestStoryCategory(int latestStoryCategory) {
        this.latestStoryCategory = latestStoryCategory;
    }

    public int getAwardRemain() {
        return awardRemain;
    }

    public void setAwardRemain(int awardRemain) {
        this.awardRemain = awardRemain;
    }

    /**
     * Returns privateKey decrypted by CryptoUtils.decrypt under the fixed literal passed as its
     * first argument; the result is computed on every call, not cached.
     */
    public String getKey(){
        // Preset so that a thrown exception leaves the method returning an empty string rather
        // than null.
        String aesKey = "";
        try {
            aesKey = CryptoUtils.decrypt("REPLACE_WITH_KEY", privateKey);
        }
        catch (Exception e) {
            // Exceptions are printed and swallowed; the caller sees only the empty string from the
            // initializer.
            e.printStackTrace();
        }
        return aesKey;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Returns the stored aeskey value as received; use getKey for the decrypted form.
     */
    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProfileCoverUrl() {
        return profileCoverUrl;
    }

    public void setProfileCoverUrl(String profileCoverUrl) {
        this.profileCoverUrl = profileCoverUrl;
    }

    public int getDraftCount() {
        return draftCount;
    }

    public void setDraftCount(int draftCount) {
        this.draftCount = draftCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getLatestReadStoryId() {
        return latestReadStoryId;
    }

    public void setLatestReadStoryId(String latestReadStoryId) {
        this.latestReadStoryId = latestReadStoryId;
    }

    public int getLastAccessPageType() {
        return lastAccessPageType;
    }

    public void setLastAccessPageType(int lastAccessPageType) {
        this.lastAccessPageType = lastAccessPageType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public int getPushSwitch() {
        return pushSwitch;
    }

    public void setPushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }

    /**
     * Equivalent to state != 1: for example state 0 or 2 gives true, and only state 1 gives false.
     */
    public boolean isGuest(){
        return this.state == 0 || this.state != 1;
    }

    /**
     * Each bind check compares its flag to exactly 1; any other number, such as 0 or 2, counts as
     * unbound.
     */
    public boolean isPhoneAlreadyBind() {
        return phoneBind == 1;
    }

    public boolean isQQAlreadyBind() {
        return qqBind== 1;
    }

    public boolean isWeChatAlreadyBind() {
        return weChatBind== 1;
    }

    public boolean isWeiboAlreadyBind() {
        return weiboBind== 1;
    }

    public int getPhoneBind() {
        return phoneBind;
    }

    public void setPhoneBind(int phoneBind) {
        this.phoneBind = phoneBind;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getQqBind() {
        return qqBind;
    }

    public void setQqBind(int qqBind) {
        this.qqBind = qqBind;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public int getWeChatBind() {
        return weChatBind;
    }

    public void setWeChatBind(int weChatBind) {
        this.weChatBind = weChatBind;
    }

    public String getWeChatNickname() {
        return weChatNickname;
    }

    public void setWeChatNickname(String weChatNickname) {
        this.weChatNickname = weChatNickname;
    }

    public int getWeiboBind() {
        return weiboBind;
    }

    public void setWeiboBind(int weiboBind) {
        this.weiboBind = weiboBind;
    }

    public String getWeiboNickname() {
        return weiboNickname;
    }

    public void setWeiboNickname(String weiboNickname) {
        this.weiboNickname = weiboNickname;
    }

    /**
     * Kept as a raw string; no parsing happens here.
     */
    public String getLatestReadStoryData() {
        return latestReadStoryData;
    }

    public void setLatestReadStoryData(String latestReadStoryData) {
        this.latestReadStoryData = latestReadStoryData;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }
}
