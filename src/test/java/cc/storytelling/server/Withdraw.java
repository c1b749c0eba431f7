package cc.storytelling.server;

/** Test code only: the editors take content down on the server, as they can on the real one. */
public final class Withdraw {
    private Withdraw() {
    }

    public static void messages(StubServer server) {
        synchronized (server.store) {
            server.store.systemMessages.clear();
        }
    }

    public static void stories(StubServer server, String categoryId) {
        synchronized (server.store) {
            server.store.stories.values().removeIf(story -> story.categoryId.equals(categoryId));
        }
    }
}
