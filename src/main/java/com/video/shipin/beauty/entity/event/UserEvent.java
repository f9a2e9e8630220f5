/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.video.shipin.beauty.entity.event;

public class UserEvent {
}
