package com.torvira.music;

import static org.junit.Assert.assertTrue;

import com.torvira.music.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsToThePlayer() {
		Host host = new Host();
		host.launch();
		System.out.println(host.describe());
		host.run(3000);
		System.out.println(host.describe());
		assertTrue(host.current() instanceof PlayerActivity);
	}
}
