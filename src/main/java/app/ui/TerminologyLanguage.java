/*
 * The stored setting is the ordinal, so the declaration order matters.
 */
package app.ui;

public enum TerminologyLanguage
{
	English,
	Romaji,
	Japanese;
}
