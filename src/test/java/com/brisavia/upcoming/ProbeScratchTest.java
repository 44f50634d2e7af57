package com.brisavia.upcoming;

import com.brisavia.AppTestCase;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.shared.Session;

import org.junit.Test;

public class ProbeScratchTest extends AppTestCase {
    @Test
    public void probe() {
        signInWithCurrentAddress();
        System.out.println("PROBE addr " + Session.getInstance().getAddress());
        SprigMenuProvider.getInstance().fetchSprigMenus();
        try {
            waitUntil("r", () -> SprigMenuProvider.getInstance().hasUpcomingMenus());
        } finally {
            System.out.println("PROBE menu " + SprigMenuProvider.getInstance().hasMenu() + " " + SprigMenuProvider.getInstance().getUpcomingMenus());
        }
    }
}
