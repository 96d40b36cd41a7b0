/*
 * Wraps the engine so that every overridden call runs while holding this instance's monitor and
 * then delegates unchanged to the superclass. Public setters, parsing, cascading, computed-style
 * lookups, listener registration and the protected cascade and invalidation hooks all share that
 * one lock, so only one thread at a time works inside the engine. Java monitors are reentrant.
 * When a synchronized method reaches another overridden method on the same thread, it passes
 * straight through instead of deadlocking. The lock is held only for a single call, so a sequence
 * of calls is not atomic unless the caller synchronizes on the engine itself.
 */
package branorel.css.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.batik.css.engine.CSSContext;
import org.apache.batik.css.engine.CSSEngineListener;
import org.apache.batik.css.engine.CSSStylableElement;
import org.apache.batik.css.engine.StyleMap;
import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueManager;
import org.apache.batik.util.ParsedURL;
import org.w3c.css.sac.ErrorHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.SACMediaList;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Raw List, Set and ArrayList appear in these signatures because they must match the superclass
 * methods they override, so the raw and unchecked warnings are silenced here.
 */
@SuppressWarnings({"rawtypes", "unchecked", "deprecation"})
public class SynchronizedCSSEngine extends CSSEngine {

	// Constructors are not synchronized; they only pass the factory and style sheet locations to
	// the superclass before the instance can be shared.
	public SynchronizedCSSEngine(ManagerFactory valueManagerFactory, URL uerAgentStyleSheet) {
		super(valueManagerFactory, uerAgentStyleSheet);
	}

	public SynchronizedCSSEngine(ManagerFactory valueManagerFactory, URL userAgentStyleSheet, URL alternateStyleSheet) {
		super(valueManagerFactory, userAgentStyleSheet, alternateStyleSheet);
	}

	// Configuration setters take the same lock as the style lookups, so a change cannot land
	// halfway through a cascade running in another thread.
	@Override
	public synchronized void setErrorHandler(ErrorHandler arg0) {
		super.setErrorHandler(arg0);
	}

	@Override
	public synchronized void setResolveURLs(boolean arg0) {
		super.setResolveURLs(arg0);
	}

	// Reading under the lock makes a value written by a synchronized setter on another thread
	// visible here.
	@Override
	public synchronized boolean resolveURLs() {
		return super.resolveURLs();
	}

	@Override
	public synchronized ParsedURL getExternalBase() {
		return super.getExternalBase();
	}

	// Each parse overload locks separately, so two threads parsing through one engine run one
	// after the other.
	@Override
	public synchronized StyleSheet parseStyleSheet(File arg0) throws DOMException, FileNotFoundException, IOException {
		return super.parseStyleSheet(arg0);
	}

	@Override
	public synchronized StyleSheet parseStyleSheet(String arg0) throws DOMException {
		return super.parseStyleSheet(arg0);
	}

	// The whole cascade for one element runs under the lock, including any protected hooks below
	// that the base class calls on the same thread.
	@Override
	public synchronized StyleMap getCascadedStyleMap(String arg0, String arg1, String arg2, StyleSheet[] arg3) {
		return super.getCascadedStyleMap(arg0, arg1, arg2, arg3);
	}

	// Disposal waits for any call in progress on another thread, so it cannot tear down state
	// mid-lookup.
	@Override
	public synchronized void dispose() {
		super.dispose();
	}

	@Override
	public synchronized CSSContext getCSSContext() {
		return super.getCSSContext();
	}

	@Override
	public synchronized Document getDocument() {
		return super.getDocument();
	}

	// Index and name lookups are locked as well, so they agree with any concurrent change to the
	// value managers or configuration.
	@Override
	public synchronized int getFontSizeIndex() {
		return super.getFontSizeIndex();
	}

	@Override
	public synchronized int getLineHeightIndex() {
		return super.getLineHeightIndex();
	}

	@Override
	public synchronized int getColorIndex() {
		return super.getColorIndex();
	}

	@Override
	public synchronized int getNumberOfProperties() {
		return super.getNumberOfProperties();
	}

	@Override
	public synchronized int getPropertyIndex(String arg0) {
		return super.getPropertyIndex(arg0);
	}

	@Override
	public synchronized int getShorthandIndex(String arg0) {
		return super.getShorthandIndex(arg0);
	}

	@Override
	public synchronized String getPropertyName(int arg0) {
		return super.getPropertyName(arg0);
	}

	@Override
	public synchronized void setUserAgentStyleSheet(StyleSheet arg0) {
		super.setUserAgentStyleSheet(arg0);
	}

	@Override
	public synchronized void setUserStyleSheet(StyleSheet arg0) {
		super.setUserStyleSheet(arg0);
	}

	@Override
	public synchronized ValueManager[] getValueManagers() {
		return super.getValueManagers();
	}

	// Changing the media and then reading styles are two separate locked calls; to keep both
	// together, the caller must hold the engine's monitor across them.
	@Override
	public synchronized void setMedia(String arg0) {
		super.setMedia(arg0);
	}

	@Override
	public synchronized void setAlternateStyleSheet(String arg0) {
		super.setAlternateStyleSheet(arg0);
	}

	// Only this engine's monitor is taken; the source engine passed as the second argument is not
	// locked by this call.
	public synchronized void importCascadedStyleMaps(Element arg0, CSSEngine arg1, Element arg2) {
		super.importCascadedStyleMaps(arg0, arg1, arg2);
	}

	@Override
	public synchronized ParsedURL getCSSBaseURI() {
		return super.getCSSBaseURI();
	}

	@Override
	public synchronized StyleMap getCascadedStyleMap(CSSStylableElement arg0, String arg1) {
		return super.getCascadedStyleMap(arg0, arg1);
	}

	@Override
	public synchronized Value getComputedStyle(CSSStylableElement arg0, String arg1, int arg2) {
		return super.getComputedStyle(arg0, arg1, arg2);
	}

	@Override
	public synchronized List getStyleSheetNodes() {
		return super.getStyleSheetNodes();
	}

	// Protected hooks are synchronized too, so a subclass or other caller that reaches them
	// directly is serialized in the same way as public callers.
	@Override
	protected synchronized void findStyleSheetNodes(Node arg0) {
		super.findStyleSheetNodes(arg0);
	}

	@Override
	protected synchronized void findSelectorAttributes(Set arg0, StyleSheet arg1) {
		super.findSelectorAttributes(arg0, arg1);
	}

	@Override
	public synchronized Value parsePropertyValue(CSSStylableElement arg0, String arg1, String arg2) {
		return super.parsePropertyValue(arg0, arg1, arg2);
	}

	@Override
	public synchronized StyleSheet parseStyleSheet(ParsedURL arg0, String arg1) throws DOMException {
		return super.parseStyleSheet(arg0, arg1);
	}

	@Override
	public synchronized StyleSheet parseStyleSheet(InputSource arg0, ParsedURL arg1, String arg2) throws DOMException {
		return super.parseStyleSheet(arg0, arg1, arg2);
	}

	@Override
	public synchronized void parseStyleSheet(StyleSheet arg0, ParsedURL arg1) throws DOMException {
		super.parseStyleSheet(arg0, arg1);
	}

	@Override
	public synchronized StyleSheet parseStyleSheet(String arg0, ParsedURL arg1, String arg2) throws DOMException {
		return super.parseStyleSheet(arg0, arg1, arg2);
	}

	@Override
	public synchronized void parseStyleSheet(StyleSheet arg0, String arg1, ParsedURL arg2) throws DOMException {
		super.parseStyleSheet(arg0, arg1, arg2);
	}

	@Override
	protected synchronized void parseStyleSheet(StyleSheet arg0, InputSource arg1, ParsedURL arg2) throws IOException {
		super.parseStyleSheet(arg0, arg1, arg2);
	}

	@Override
	protected synchronized void putAuthorProperty(StyleMap arg0, int arg1, Value arg2, boolean arg3, short arg4) {
		super.putAuthorProperty(arg0, arg1, arg2, arg3, arg4);
	}

	@Override
	protected synchronized void addMatchingRules(List arg0, StyleSheet arg1, Element arg2, String arg3) {
		super.addMatchingRules(arg0, arg1, arg2, arg3);
	}

	@Override
	protected synchronized void addRules(Element arg0, String arg1, StyleMap arg2, ArrayList arg3, short arg4) {
		super.addRules(arg0, arg1, arg2, arg3, arg4);
	}

	@Override
	protected synchronized void sortRules(ArrayList arg0, Element arg1, String arg2) {
		super.sortRules(arg0, arg1, arg2);
	}

	@Override
	protected synchronized boolean mediaMatch(SACMediaList arg0) {
		return super.mediaMatch(arg0);
	}

	// Registration shares the lock with event firing, so the listener set does not change while
	// this engine is delivering an event.
	@Override
	public synchronized void addCSSEngineListener(CSSEngineListener arg0) {
		super.addCSSEngineListener(arg0);
	}

	@Override
	public synchronized void removeCSSEngineListener(CSSEngineListener arg0) {
		super.removeCSSEngineListener(arg0);
	}

	// Any listener code reached through this call runs while the monitor is held, so other threads
	// using this engine wait until it finishes.
	@Override
	protected synchronized void firePropertiesChangedEvent(Element arg0, int[] arg1) {
		super.firePropertiesChangedEvent(arg0, arg1);
	}

	@Override
	protected synchronized void inlineStyleAttributeUpdated(CSSStylableElement arg0, StyleMap arg1, short arg2, String arg3,
			String arg4) {
		super.inlineStyleAttributeUpdated(arg0, arg1, arg2, arg3, arg4);
	}

	// Invalidation and propagation share the same lock, so a concurrent style lookup never
	// observes a half-updated subtree through this engine.
	@Override
	protected synchronized void invalidateProperties(Node arg0, int[] arg1, boolean[] arg2, boolean arg3) {
		super.invalidateProperties(arg0, arg1, arg2, arg3);
	}

	@Override
	protected synchronized void propagateChanges(Node arg0, int[] arg1, boolean arg2) {
		super.propagateChanges(arg0, arg1, arg2);
	}

	@Override
	protected synchronized void nonCSSPresentationalHintUpdated(CSSStylableElement arg0, StyleMap arg1, String arg2, short arg3,
			String arg4) {
		super.nonCSSPresentationalHintUpdated(arg0, arg1, arg2, arg3, arg4);
	}
}
