package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuicore.TUILogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Stand-in for the Tencent IM service (not served; its SDK needs native code): one in-process IM
 * server shared by every user of this process. It keeps each user's one-to-one conversations
 * (history and unread count), group members, profiles and open invitations, and delivers what
 * reaches the signed-in user ({@link TUILogin}) to this process's listeners on the main thread.
 * Group messages are delivered live to the members and not kept, as in a live-room group. The
 * backend stand-in sends its notices through {@link #send}, as a backend uses the IM REST API, and
 * is told through {@link #afterQuit} when a member quits a group, as by the IM's callbacks.
 */
public final class ImServer {

    /** One one-to-one conversation of a user, as the conversation list shows it. */
    public static final class Conversation {
        private final String peer;
        private final List<V2TIMMessage> messages = new ArrayList<>();
        private int unread;

        Conversation(String peer) {
            this.peer = peer;
        }

        public String getPeer() {
            return peer;
        }

        public V2TIMMessage getLastMessage() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }

        public int getUnread() {
            return unread;
        }
    }

    private static final ImServer INSTANCE = new ImServer();

    private final Map<String, Map<String, Conversation>> c2c = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private final Map<String, List<String>> invitations = new HashMap<>();
    private long seq;

    final List<V2TIMAdvancedMsgListener> advancedListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMSimpleMsgListener> simpleListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMSignalingListener> signalingListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> watchers = new CopyOnWriteArrayList<>();
    /** The backend's callback after a member quits a group (user, group), called later as the IM calls a backend's; or null. */
    public volatile BiConsumer<String, String> afterQuit;

    public static ImServer get() {
        return INSTANCE;
    }

    /** Forgets all users, messages, groups, this process's listeners and the backend's callback. */
    public synchronized void reset() {
        c2c.clear();
        groups.clear();
        profiles.clear();
        invitations.clear();
        advancedListeners.clear();
        simpleListeners.clear();
        conversationListeners.clear();
        signalingListeners.clear();
        watchers.clear();
        afterQuit = null;
    }

    /** A watcher runs on the main thread whenever a conversation of the signed-in user changes. */
    public void addWatcher(Runnable watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(Runnable watcher) {
        watchers.remove(watcher);
    }

    /**
     * Sends {@code msg} from {@code from} to the user {@code receiver}, or to the group
     * {@code groupID} when that is not empty. Returns the sender's copy.
     */
    public V2TIMMessage send(String from, String receiver, String groupID, V2TIMMessage msg) throws ImError {
        return send(from, receiver, groupID, msg, null);
    }

    /** As {@link #send(String, String, String, V2TIMMessage)}; {@code sent} gets the sender's copy before delivery. */
    V2TIMMessage send(String from, String receiver, String groupID, V2TIMMessage msg, V2TIMValueCallback<V2TIMMessage> sent) throws ImError {
        boolean group = groupID != null && !groupID.isEmpty();
        if (!group && (receiver == null || receiver.isEmpty())) throw new ImError(6017, "invalid receiver");
        String me = TUILogin.getLoginUser();
        final List<V2TIMMessage> received = new ArrayList<>();
        final V2TIMMessage mine;
        final boolean changed;
        final long before;
        final long after;
        synchronized (this) {
            before = me == null ? 0 : totalUnread(me);
            msg.msgID = UUID.randomUUID().toString();
            msg.seq = ++seq;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.sender = from;
            V2TIMUserFullInfo p = profiles.get(from);
            msg.nickName = p == null ? null : p.nickName;
            msg.faceUrl = p == null ? null : p.faceUrl;
            if (group) {
                Set<String> members = groups.getOrDefault(groupID, Collections.emptySet());
                // the server's own account (the backend's "administrator") posts without being a member
                if (!members.contains(from) && !"administrator".equals(from)) throw new ImError(10007, "not a member of " + groupID);
                msg.groupID = groupID;
                if (me != null && !me.equals(from) && members.contains(me)) received.add(msg.copyFor(me));
                changed = false;
            } else {
                msg.receiver = receiver;
                conversation(from, receiver).messages.add(msg.copyFor(from));
                Conversation theirs = conversation(receiver, from);
                if (!from.equals(receiver)) theirs.messages.add(msg.copyFor(receiver));
                if (!msg.excludedFromUnreadCount) theirs.unread++;
                if (receiver.equals(me)) received.add(msg.copyFor(me));
                changed = from.equals(me) || receiver.equals(me);
            }
            mine = msg.copyFor(from);
            after = me == null ? 0 : totalUnread(me);
        }
        if (sent == null && received.isEmpty() && !changed) return mine;
        post(() -> {
            if (sent != null) sent.onSuccess(mine);
            for (V2TIMMessage m : received) deliver(m);
            if (changed) changed(before, after);
        });
        return mine;
    }

    private void deliver(V2TIMMessage m) {
        if (m.groupID != null) {
            V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo(m.sender, m.nickName, m.faceUrl);
            for (V2TIMSimpleMsgListener l : simpleListeners) {
                if (m.textElem != null) l.onRecvGroupTextMessage(m.msgID, m.groupID, sender, m.textElem.getText());
                else l.onRecvGroupCustomMessage(m.msgID, m.groupID, sender, m.customElem.getData());
            }
        }
        for (V2TIMAdvancedMsgListener l : advancedListeners) l.onRecvNewMessage(m);
    }

    private void changed(long before, long after) {
        for (Runnable w : watchers) w.run();
        if (before != after) {
            for (V2TIMConversationListener l : conversationListeners) l.onTotalUnreadMessageCountChanged(after);
        }
    }

    /** Sends an invitation from {@code inviter}; returns its id. */
    public String invite(String inviter, String groupID, List<String> invitees, String data) {
        String id = UUID.randomUUID().toString();
        final List<String> list = new ArrayList<>(invitees);
        synchronized (this) {
            invitations.put(id, list);
        }
        String me = TUILogin.getLoginUser();
        if (me != null && list.contains(me)) {
            post(() -> {
                for (V2TIMSignalingListener l : signalingListeners) l.onReceiveNewInvitation(id, inviter, groupID, list, data);
            });
        }
        return id;
    }

    /** Answers an invitation to {@code user}; it is gone afterwards. */
    synchronized void answer(String user, String inviteID) throws ImError {
        List<String> invitees = invitations.get(inviteID);
        if (invitees == null || !invitees.remove(user)) throw new ImError(8010, "invitation " + inviteID + " not found");
        if (invitees.isEmpty()) invitations.remove(inviteID);
    }

    synchronized void join(String user, String groupID) {
        Set<String> members = groups.get(groupID);
        if (members == null) groups.put(groupID, members = new HashSet<>());
        members.add(user);
    }

    synchronized void quit(String user, String groupID) throws ImError {
        Set<String> members = groups.get(groupID);
        if (members == null || !members.remove(user)) throw new ImError(10007, "not a member of " + groupID);
        BiConsumer<String, String> callback = afterQuit;
        if (callback != null) post(() -> callback.accept(user, groupID));
    }

    synchronized void setProfile(String user, V2TIMUserFullInfo info) {
        V2TIMUserFullInfo p = profiles.get(user);
        if (p == null) profiles.put(user, p = new V2TIMUserFullInfo());
        p.userID = user;
        if (info.nickName != null) p.nickName = info.nickName;
        if (info.faceUrl != null) p.faceUrl = info.faceUrl;
    }

    /** The nickname a user set, else the user id. */
    public synchronized String nameOf(String user) {
        V2TIMUserFullInfo p = profiles.get(user);
        return p == null || p.nickName == null || p.nickName.isEmpty() ? user : p.nickName;
    }

    /** The user's conversations, the latest first. */
    public synchronized List<Conversation> conversations(String user) {
        List<Conversation> list = new ArrayList<>();
        Map<String, Conversation> mine = c2c.get(user);
        if (mine == null) return list;
        for (Conversation c : mine.values()) {
            Conversation copy = new Conversation(c.peer);
            copy.messages.addAll(c.messages);
            copy.unread = c.unread;
            list.add(copy);
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().seq, a.getLastMessage().seq));
        return list;
    }

    /** The user's conversations whose peer's name or a text message contains {@code keyword}. */
    public List<Conversation> search(String user, String keyword) {
        List<Conversation> found = new ArrayList<>();
        for (Conversation c : conversations(user)) {
            boolean hit = nameOf(c.peer).contains(keyword);
            for (V2TIMMessage m : c.messages) hit |= m.textElem != null && m.textElem.getText().contains(keyword);
            if (hit) found.add(c);
        }
        return found;
    }

    /** Up to {@code count} messages older than {@code last} (all when null), the latest first. */
    synchronized List<V2TIMMessage> history(String user, String peer, int count, V2TIMMessage last) {
        List<V2TIMMessage> page = new ArrayList<>();
        Map<String, Conversation> mine = c2c.get(user);
        Conversation c = mine == null ? null : mine.get(peer);
        if (c == null) return page;
        for (int i = c.messages.size() - 1; i >= 0 && page.size() < count; i--) {
            V2TIMMessage m = c.messages.get(i);
            if (last == null || m.seq < last.seq) page.add(m);
        }
        return page;
    }

    void markRead(String user, String peer) {
        long before;
        long after;
        synchronized (this) {
            before = totalUnread(user);
            Map<String, Conversation> mine = c2c.get(user);
            Conversation c = mine == null ? null : mine.get(peer);
            if (c == null || c.unread == 0) return;
            c.unread = 0;
            after = totalUnread(user);
        }
        if (user.equals(TUILogin.getLoginUser())) post(() -> changed(before, after));
    }

    synchronized long totalUnread(String user) {
        long n = 0;
        Map<String, Conversation> mine = c2c.get(user);
        if (mine != null) for (Conversation c : mine.values()) n += c.unread;
        return n;
    }

    private Conversation conversation(String user, String peer) {
        Map<String, Conversation> mine = c2c.get(user);
        if (mine == null) c2c.put(user, mine = new LinkedHashMap<>());
        Conversation c = mine.get(peer);
        if (c == null) mine.put(peer, c = new Conversation(peer));
        return c;
    }

    /** Runs on the main thread, after the current call returns (as the SDK's callbacks do). */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The signed-in user, or an error for a call made without one. */
    static String me() throws ImError {
        String me = TUILogin.getLoginUser();
        if (me == null) throw new ImError(6014, "not logged in");
        return me;
    }

    /** An IM error code and description. */
    public static class ImError extends Exception {
        final int code;

        ImError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }
}
