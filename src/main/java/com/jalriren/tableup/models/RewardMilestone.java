package com.jalriren.tableup.models;

import java.io.Serializable;

/**
 * Handed on from screen to screen as an extra; nothing here reads it.
 */
public class RewardMilestone implements Serializable {
}
