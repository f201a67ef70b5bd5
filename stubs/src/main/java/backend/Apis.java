// Backend stand-in (for the community service the app talks to): the table of API handlers.
package backend;

/** Registers one handler per API name; each part of the app that calls an API adds its line here. */
final class Apis {

    private Apis() {
    }

    static void registerAll(CommunityBackend backend) {
        PublishApis.registerAll(backend);
        PoiApis.registerAll(backend);
        HomeApis.registerAll(backend);
        DetailApis.registerAll(backend);
        SocialApis.registerAll(backend);
    }
}
