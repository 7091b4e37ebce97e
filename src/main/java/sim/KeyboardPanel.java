/*
 * Builds a scaled on-screen keyboard from an XML layout and drives the highlighting of its keys
 * during typing practice. The constructor parses the layout through loadDocument, takes defaults
 * from the common element and reads optional practice levels. It then lays each row element out as
 * a panel of absolutely placed KeyView components. While doing so it fills keyGrid (indexed by key
 * location and key code), one character array per modifier layer, hand-side arrays and the
 * charToCode map, and every later lookup reads these tables. Highlight, mark, release and reset
 * methods find a key through them, keep it in activeKey and change its look, while getCharFor
 * turns a key code and modifier state back into the layout's character.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.stats.StatsWindow;
import app.widgets.MessageDialogs;

/**
 * If the layout cannot be loaded, the constructor stops early: the panel stays empty, keyCount
 * stays 0 and the lookup tables stay null.
 */
public final class KeyboardPanel extends JPanel
{
   /**
    * Factor applied to every size read from the layout; it stays 1 unless the constructor receives
    * a non-null factor.
    */
   private float scale = 1.00f;
   /**
    * Rounds to the nearest pixel, e.g. 47 at scale 1.25 gives 58.75 and so 59. Because each part
    * is rounded separately, a sum of scaled parts can differ by a pixel from the scaled sum.
    */
   private int scale( int val )
   {
      return Math.round( val * scale );
   }

   /**
    * Parsed layout; null when loadDocument failed, in which case the constructor returns before
    * building anything.
    */
   private Document document = null;
   /**
    * Maps attribute names to values from the first common element. A key without its own width,
    * height, font, position, underline or location attribute falls back to these strings.
    */
   private HashMap commonAttributes;
   private Locale locale = null;
   private String country = null;
   private String variant = null;

   /**
    * Maps finger names to colours and is refilled from the settings by loadColors; its keys are
    * the same ten names used for keysByFinger.
    */
   private HashMap fingerColors = new HashMap( );
   /**
    * Maps finger names to the KeyView objects pressed by that finger. Only the ten names put in by
    * the constructor get a list, so a key with any other finger attribute is left out of every
    * group.
    */
   private HashMap keysByFinger = new HashMap( );

   private JPanel contentPanel;
   /**
    * One panel per row element; with seven slots, a layout may have at most seven rows.
    */
   private JPanel[ ] rowPanels = new JPanel[ 7 ];
   /**
    * Used both for the panel background and for blank keyStub keys, so stubs blend into the
    * background.
    */
   private Color backColor = new Color( 238, 238, 238 );
   private Color errorColor;
   private Color successColor;

   /**
    * Every real key in document order; keyStub entries are not added.
    */
   private ArrayList keys = new ArrayList( );
   /**
    * Set from keys.size() only at the end of a successful construction, so the loops over keys do
    * nothing on an empty panel.
    */
   private int keyCount = 0;

   /**
    * Maps a character to its key code. When several keys or layers give the same character, the
    * key read last wins, because each put replaces the earlier code.
    */
   private HashMap charToCode;
   /**
    * Indexed as keyGrid[location][code], where location is a KeyEvent location constant taken from
    * the layout and code is the key code. Locations must stay below gridRows and codes below
    * gridCols.
    */
   private KeyView[ ][ ] keyGrid;

   /**
    * Characters per key code for the plain, Shift, Alt and Alt+Shift layers, filled from the
    * value, shiftValue, alt_value and alt_shiftValue attributes. A slot stays null when the key
    * lacks that attribute.
    */
   private Character[ ] baseChars;
   private Character[ ] shiftChars;
   private Character[ ] altChars;
   private Character[ ] altShiftChars;
   /**
    * Number of location rows in keyGrid; also used as the row count when the keyboard height is
    * computed.
    */
   private int gridRows = 5;
   /**
    * Upper bound for key codes, shared by all instances because it is static.
    */
   private static int gridCols = 556;

   /**
    * Characters sorted by the hand opposite the key: a key whose finger name has no R stores its
    * characters in the right* arrays, any other key in the left* arrays. highlightFingerFor reads
    * them to choose a Shift key, and pressCharKey reads them to choose a side of the space bar.
    */
   private Character[ ] leftShiftChars;
   private Character[ ] rightShiftChars;
   private Character[ ] leftAltShiftChars;
   private Character[ ] rightAltShiftChars;
   private Character[ ] leftChars;
   private Character[ ] rightChars;
   private Character[ ] leftAltChars;
   private Character[ ] rightAltChars;
   /**
    * When true, each level's characters are prefixed with the previous level's characters; only
    * add="false" on the levels element turns this off.
    */
   private boolean cumulative = true;
   /**
    * Counts the level elements read, which getLevelCount reports.
    */
   private int levelCount = 0;
   /**
    * Level character strings indexed by level number minus one. The array length is the number of
    * child nodes of the levels element, text nodes included, so slots past the last level stay
    * null.
    */
   private String[ ] levels = new String[ 0 ];

   /**
    * The key most recently looked up by a highlight, mark or reset method; each such call
    * overwrites it.
    */
   private KeyView activeKey = null;

   /**
    * Number of level elements found in the layout; 0 when there is no levels element.
    */
   public final int getLevelCount( )
   {
      return this.levelCount;
   }

   /**
    * Level numbers start at 1, so getLevel(1) returns levels[0]; the result is null if the layout
    * skipped that number.
    */
   public final String getLevel( int i )
   {
      return levels[ i-1 ];
   }

   /**
    * Builds an HTML listing of the levels, one per line, each with its
    * number in bold, framed by horizontal rules.
    * 
    * @return HTML representation of the levels of this layout
    */
   public final String levelsToHtml( )
   {
      // levels is empty when the layout has no levels element. Null slots are skipped.
      StringBuffer buf = new StringBuffer( );
      // The list is framed by rules, so with no levels the result is just two rules.
      buf.append( "<hr>" );
      // for each level...
      for ( int i = 0; i < levels.length; i++ )
      {
         // Slots that belonged to whitespace text nodes or to missing level numbers stay null and
         // are skipped. The printed number still follows the array index, so numbers can jump.
         if ( levels[ i ] != null )
         {
            buf.append( " " );
            // <b>level number</b>
            buf.append( "<b>" ).append( i + 1 ).append( "</b>" );
            buf.append( " : " );
            // level text
            buf.append( levels[ i ] );
            buf.append( "<br>" );
         }
      }
      buf.append( "<hr>" );
      return buf.toString( );
   }

   public KeyboardPanel( String xml, Float scaleFactor )
   {
      // A null factor keeps the default scale of 1.
      if ( scaleFactor != null )
      {
         scale = scaleFactor.floatValue( );
      }
      // On a failed load, loadDocument has already shown an error dialog; returning here leaves
      // every lookup table null.
      document = loadDocument( xml );
      if ( document == null )
      {
         return;
      }

      // Tables are allocated only after a successful parse, sized by gridRows and gridCols.
      keyGrid = new KeyView[ gridRows ][ gridCols ];
      charToCode = new HashMap( );
      baseChars = new Character[ gridCols ];
      shiftChars = new Character[ gridCols ];
      altChars = new Character[ gridCols ];
      altShiftChars = new Character[ gridCols ];
      leftShiftChars = new Character[ gridCols ];
      rightShiftChars = new Character[ gridCols ];
      leftAltShiftChars = new Character[ gridCols ];
      rightAltShiftChars = new Character[ gridCols ];
      leftChars = new Character[ gridCols ];
      rightChars = new Character[ gridCols ];
      leftAltChars = new Character[ gridCols ];
      rightAltChars = new Character[ gridCols ];

      // Colours must be loaded before any key is built, because each key takes its colour from
      // fingerColors.
      loadColors( );

      // Group names are the eight fingers plus 1 and 0, which loadColors maps to the space colour
      // and the other-keys colour.
      String[ ] fingers = {
      "L5", "L4", "L3", "L2", "R2", "R3", "R4", "R5", "1", "0"
      };
      for ( int i = 0; i < fingers.length; i++ )
      {
         keysByFinger.put( fingers[ i ], new ArrayList( ) );
      }

      commonAttributes = new HashMap( );
      // The layout must contain a common element, whose attributes become the defaults for every
      // key.
      Node n = document.getDocumentElement( ).getElementsByTagName( "common" ).item( 0 );
      NamedNodeMap attrs = n.getAttributes( );
      for ( int i = 0; i < attrs.getLength( ); i++ )
      {
         commonAttributes.put( attrs.item( i ).getNodeName( ), attrs.item( i ).getNodeValue( ) );
      }
      // Language comes from iso639 and country from iso3166; getLocale returns this locale instead
      // of the component's.
      locale = new Locale( (String) commonAttributes.get( "iso639" ), (String) commonAttributes.get( "iso3166" ) );
      country = (String) commonAttributes.get( "iso3166" );
      variant = (String) commonAttributes.get( "variant" );

      int localVgap;
      // Horizontal gap between keys, 5 when common has no hgap; the vertical gap is always one
      // less, so hgap 5 gives vgap 4.
      int localHgap = ( commonAttributes.get( "hgap" ) != null ? Integer.valueOf( (String) commonAttributes.get( "hgap" ) ).intValue( ) : 5 );
      localVgap = localHgap - 1;
      // Levels are optional; when present, only the first levels element is read.
      if ( document.getDocumentElement( ).getElementsByTagName( "levels" ).getLength( ) != 0 )
      {
         attrs = document.getDocumentElement( ).getElementsByTagName( "levels" ).item( 0 ).getAttributes( );
         // The add attribute must be present on levels; any value other than false keeps
         // accumulation on.
         if ( attrs.getNamedItem( "add" ).getNodeValue( ).equals( "false" ) )
         {
            cumulative = false;
         }
         Node levelsNode = document.getDocumentElement( ).getElementsByTagName( "levels" ).item( 0 );
         NodeList levNodes = levelsNode.getChildNodes( );
         // Sized by the child node count, text nodes included, so it is at least as long as the
         // number of level elements.
         levels = new String[ levNodes.getLength( ) ];
         for ( int i = 0; i < levNodes.getLength( ); i++ )
         {
            String nodeName = levNodes.item( i ).getNodeName( );
            if ( nodeName.equals( "level" ) )
            {
               // The n attribute is 1-based and is stored 0-based.
               int levelNumber = Integer.parseInt( levNodes.item( i ).getAttributes( ).getNamedItem( "n" ).getNodeValue( ) ) - 1;
               String levelChars = levNodes.item( i ).getAttributes( ).getNamedItem( "chars" ).getNodeValue( ).toLowerCase( );
               // Accumulation reads the previous slot, so that level must have been read earlier.
               // For example, level 1 "asdf" and level 2 "jkl" give level 2 "asdfjkl".
               if ( cumulative && levelNumber - 1 >= 0 )
               {
                  levelChars = levels[ levelNumber - 1 ] + levelChars;
               }
               // All hyphens are removed and a single one is appended, so "as-df" becomes "asdf-".
               // In cumulative mode a hyphen inherited from an earlier level is moved to the end
               // as well.
               if ( levelChars.contains( "-" ) )
               {
                  levelChars = levelChars.replace( "-", "" );
                  levelChars = levelChars + "-";
               }
               // levelCount counts elements, not distinct numbers, so a repeated n overwrites its
               // slot but still raises the count.
               levels[ levelNumber ] = levelChars;
               levelCount++;
            }
         }
      }

      // x position of the next key inside the current row; it is reset for every row.
      int keyX = 0;
      Node rowsNode = document.getDocumentElement( );
      NodeList rowNodes = rowsNode.getChildNodes( );
      // Index of the current row panel; it ends as the last row index and is reused later in the
      // keyboard height.
      int row = -1;
      int offset = 0;
      for ( int i = 0; i < rowNodes.getLength( ); i++ )
      {
         String nodeName = rowNodes.item( i ).getNodeName( );
         // Any root child whose name starts with row counts, in document order; other elements
         // such as common and levels are skipped here.
         if ( nodeName.startsWith( "row" ) )
         {
            row++;
            keyX = 0;
            // A null layout makes each key keep the bounds set below, and turning opacity off lets
            // the keyboard background show through.
            rowPanels[ row ] = new JPanel( );
            rowPanels[ row ].setOpaque( false );
            rowPanels[ row ].setLayout( null );
            Node keysNode = rowNodes.item( i );
            NodeList keyNodes = keysNode.getChildNodes( );
            for ( int j = 0; j < keyNodes.getLength( ); j++ )
            {
               nodeName = keyNodes.item( j ).getNodeName( );
               // Only key and keyStub children are used; whitespace and other nodes are ignored.
               if ( nodeName.equals( "key" ) )
               {
                  attrs = keyNodes.item( j ).getAttributes( );
                  // Each numeric attribute falls back to the common value; one of the two must
                  // exist, since Integer.valueOf throws NumberFormatException on null and
                  // construction then fails.
                  int location = Integer.valueOf( attrs.getNamedItem( "location" ) != null ? attrs.getNamedItem( "location" ).getNodeValue( ) : (String) commonAttributes.get( "location" ) ).intValue( );
                  // finger is required on every key; it selects both the key colour and the hand
                  // side.
                  String finger = attrs.getNamedItem( "finger" ).getNodeValue( );
                  Color keyColor = (Color) fingerColors.get( finger );
                  // Any finger name without R, including 1 and 0, counts as a left-hand key.
                  boolean leftkey = ( finger.indexOf( "R" ) == -1 );
                  int keyWidth = Integer.valueOf( attrs.getNamedItem( "width" ) != null ? attrs.getNamedItem( "width" ).getNodeValue( ) : (String) commonAttributes.get( "width" ) ).intValue( );
                  int keyHeight = Integer.valueOf( attrs.getNamedItem( "height" ) != null ? attrs.getNamedItem( "height" ).getNodeValue( ) : (String) commonAttributes.get( "height" ) ).intValue( );
                  String fontName = ( attrs.getNamedItem( "fontName" ) != null ? attrs.getNamedItem( "fontName" ).getNodeValue( ) : (String) commonAttributes.get( "fontName" ) );
                  int fontStyle = Integer.valueOf( attrs.getNamedItem( "fontStyle" ) != null ? attrs.getNamedItem( "fontStyle" ).getNodeValue( ) : (String) commonAttributes.get( "fontStyle" ) ).intValue( );
                  int fontSize = Integer.valueOf( attrs.getNamedItem( "fontSize" ) != null ? attrs.getNamedItem( "fontSize" ).getNodeValue( ) : (String) commonAttributes.get( "fontSize" ) ).intValue( );
                  int posX = Integer.valueOf( attrs.getNamedItem( "posX" ) != null ? attrs.getNamedItem( "posX" ).getNodeValue( ) : (String) commonAttributes.get( "posX" ) ).intValue( );
                  int posY = Integer.valueOf( attrs.getNamedItem( "posY" ) != null ? attrs.getNamedItem( "posY" ).getNodeValue( ) : (String) commonAttributes.get( "posY" ) ).intValue( );
                  int underline = Integer.valueOf( attrs.getNamedItem( "underline" ) != null ? attrs.getNamedItem( "underline" ).getNodeValue( ) : (String) commonAttributes.get( "underline" ) ).intValue( );
                  // The code attribute has no common default; it is the column used in keyGrid and
                  // in every per-code array.
                  int code = Integer.valueOf( attrs.getNamedItem( "code" ).getNodeValue( ) ).intValue( );
                  // prepare the labels
                  String valueLabel = "";
                  // valueLabel and shiftLabel only feed the label choice below; the stored
                  // characters are read again from the attributes further down.
                  String shiftLabel = "";
                  String mainLabel = null;
                  String upperLabel = null;
                  String rightLabel = null;
                  String rightUpperLabel = null;
                  // the labels depend on the amount of labels present in the XML
                  if ( attrs.getNamedItem( "label" ) != null )
                  { // a single explicit label
                     // A label attribute takes precedence over labels and the value attributes and
                     // is shown as the only text.
                     valueLabel = attrs.getNamedItem( "label" ).getNodeValue( );
                     mainLabel = valueLabel;
                  }
                  else if ( attrs.getNamedItem( "labels" ) != null && Integer.valueOf( attrs.getNamedItem( "labels" ).getNodeValue( ) ).intValue( ) == 2 )
                  {
                     // With two labels and an alt value, the main label shows the shifted
                     // character and the right label shows the alt shifted one, or the alt one if
                     // there is none. Without an alt value, value is the main label and shiftValue
                     // the upper one.
                     if ( attrs.getNamedItem( "alt_value" ) != null )
                     {
                        valueLabel = attrs.getNamedItem( "value" ).getNodeValue( );
                        mainLabel = attrs.getNamedItem( "shiftValue" ).getNodeValue( );
                        shiftLabel = mainLabel;
                        if ( attrs.getNamedItem( "alt_shiftValue" ) != null )
                        {
                           rightLabel = attrs.getNamedItem( "alt_shiftValue" ).getNodeValue( );
                        }
                        else
                        {
                           rightLabel = attrs.getNamedItem( "alt_value" ).getNodeValue( );
                        }
                     }
                     else
                     {
                        mainLabel = attrs.getNamedItem( "value" ).getNodeValue( );
                        upperLabel = attrs.getNamedItem( "shiftValue" ).getNodeValue( );
                     }
                  }
                  else if ( attrs.getNamedItem( "labels" ) != null && Integer.valueOf( attrs.getNamedItem( "labels" ).getNodeValue( ) ).intValue( ) == 3 )
                  {
                     // Three labels put value as main and shiftValue as upper, plus the alt
                     // character on the right when alt_value exists.
                     if ( attrs.getNamedItem( "alt_value" ) != null )
                     {
                        valueLabel = attrs.getNamedItem( "value" ).getNodeValue( );
                        shiftLabel = attrs.getNamedItem( "shiftValue" ).getNodeValue( );
                        mainLabel = valueLabel;
                        upperLabel = shiftLabel;
                        if ( attrs.getNamedItem( "alt_shiftValue" ) != null )
                        {
                           rightLabel = attrs.getNamedItem( "alt_shiftValue" ).getNodeValue( );
                        }
                        else
                        {
                           rightLabel = attrs.getNamedItem( "alt_value" ).getNodeValue( );
                        }
                     }
                     else
                     {
                        valueLabel = attrs.getNamedItem( "value" ).getNodeValue( );
                        shiftLabel = attrs.getNamedItem( "shiftValue" ).getNodeValue( );
                        mainLabel = valueLabel;
                        upperLabel = shiftLabel;
                     }
                  }
                  else if ( attrs.getNamedItem( "labels" ) != null && Integer.valueOf( attrs.getNamedItem( "labels" ).getNodeValue( ) ).intValue( ) == 4 )
                  {
                     // Four labels add alt_value on the right and alt_shiftValue as the right
                     // upper label, so alt_shiftValue must exist in this case.
                     if ( attrs.getNamedItem( "alt_value" ) != null )
                     {
                        valueLabel = attrs.getNamedItem( "value" ).getNodeValue( );
                        shiftLabel = attrs.getNamedItem( "shiftValue" ).getNodeValue( );
                        mainLabel = valueLabel;
                        upperLabel = shiftLabel;
                        rightLabel = attrs.getNamedItem( "alt_value" ).getNodeValue( );
                        rightUpperLabel = attrs.getNamedItem( "alt_shiftValue" ).getNodeValue( );
                     }
                     else
                     {
                        valueLabel = attrs.getNamedItem( "value" ).getNodeValue( );
                        shiftLabel = attrs.getNamedItem( "shiftValue" ).getNodeValue( );
                        mainLabel = valueLabel;
                        upperLabel = shiftLabel;
                     }
                  }
                  // only the shifted value is shown
                  else
                  {
                     // With neither label nor labels, or with labels outside 2 to 4, value and
                     // shiftValue must both exist and only the shifted character is drawn.
                     valueLabel = attrs.getNamedItem( "value" ).getNodeValue( );
                     shiftLabel = attrs.getNamedItem( "shiftValue" ).getNodeValue( );
                     mainLabel = shiftLabel;
                  }
                  // XML encoded characters
                  if ( mainLabel.equals( "&amp;" ) )
                  {
                     // Only a label that is exactly one of the five entity strings is replaced;
                     // longer text stays as it is. rightLabel and rightUpperLabel are not
                     // converted.
                     mainLabel = "&";
                  }
                  else if ( mainLabel.equals( "&quot;" ) )
                  {
                     mainLabel = "\"";
                  }
                  else if ( mainLabel.equals( "&lt;" ) )
                  {
                     mainLabel = "<";
                  }
                  else if ( mainLabel.equals( "&gt;" ) )
                  {
                     mainLabel = ">";
                  }
                  else if ( mainLabel.equals( "&apos;" ) )
                  {
                     mainLabel = "'";
                  }
                  // upperLabel is set only in the two-, three- and four-label branches, so it may
                  // be null here.
                  if ( upperLabel != null )
                  {
                     if ( upperLabel.equals( "&amp;" ) )
                     {
                        upperLabel = "&";
                     }
                     else if ( upperLabel.equals( "&quot;" ) )
                     {
                        upperLabel = "\"";
                     }
                     else if ( upperLabel.equals( "&lt;" ) )
                     {
                        upperLabel = "<";
                     }
                     else if ( upperLabel.equals( "&gt;" ) )
                     {
                        upperLabel = ">";
                     }
                     else if ( upperLabel.equals( "&apos;" ) )
                     {
                        upperLabel = "'";
                     }
                  }
                  // Sizes, font size and label position are scaled here, and the fixed 17 goes
                  // through the same scaling.
                  KeyView key = new KeyView( mainLabel, upperLabel, rightLabel, rightUpperLabel, scale( 17 ), keyColor, new Dimension( scale( keyWidth ), scale( keyHeight ) ), fontName, fontStyle, scale( fontSize ), new Dimension( scale( posX ), scale( posY ) ), underline );
                  keys.add( key );
                  // assign key also to finger-specific key group
                  if ( keysByFinger.get( finger ) != null )
                  {
                     ( (ArrayList) keysByFinger.get( finger ) ).add( key );
                  }
                  // remember this key for later access
                  keyGrid[ location ][ code ] = key;
                  // The row panel has no layout manager, so the bounds set next decide where the
                  // key appears.
                  rowPanels[ row ].add( key );
                  key.setBounds( keyX, 0, scale( keyWidth ), scale( keyHeight ) );
                  // Keys sit side by side with one gap between them. For example, widths 47 and 47
                  // with hgap 5 at scale 1 put the second key at x 52 and leave keyX at 104.
                  keyX += scale( keyWidth ) + scale( localHgap );
                  // An empty string marks an absent attribute; the hand-side tests further down
                  // rely on that.
                  String value = "";
                  String shiftValue = "";
                  String altValue = "";
                  String altShiftValue = "";
                  if ( attrs.getNamedItem( "value" ) != null )
                  {
                     value = attrs.getNamedItem( "value" ).getNodeValue( );
                     // Applies the same single-entity conversion as for the labels before the
                     // first character is taken.
                     if ( value.equals( "&amp;" ) )
                     {
                        value = "&";
                     }
                     else if ( value.equals( "&quot;" ) )
                     {
                        value = "\"";
                     }
                     else if ( value.equals( "&lt;" ) )
                     {
                        value = "<";
                     }
                     else if ( value.equals( "&gt;" ) )
                     {
                        value = ">";
                     }
                     else if ( value.equals( "&apos;" ) )
                     {
                        value = "'";
                     }
                     // The value must be non-empty, since only its first character is stored.
                     baseChars[ code ] = Character.valueOf( value.charAt( 0 ) );
                     // Later puts replace earlier ones, so a character present in several layers
                     // or keys maps to the code read last.
                     charToCode.put( Character.valueOf( value.charAt( 0 ) ), Integer.valueOf( code ) );
                  }
                  if ( attrs.getNamedItem( "shiftValue" ) != null )
                  {
                     shiftValue = attrs.getNamedItem( "shiftValue" ).getNodeValue( );
                     if ( shiftValue.equals( "&amp;" ) )
                     {
                        shiftValue = "&";
                     }
                     else if ( shiftValue.equals( "&quot;" ) )
                     {
                        shiftValue = "\"";
                     }
                     else if ( shiftValue.equals( "&lt;" ) )
                     {
                        shiftValue = "<";
                     }
                     else if ( shiftValue.equals( "&gt;" ) )
                     {
                        shiftValue = ">";
                     }
                     else if ( shiftValue.equals( "&apos;" ) )
                     {
                        shiftValue = "'";
                     }
                     // Stored even when it equals the plain value, as for a key whose two layers
                     // match; the side arrays below skip that case.
                     shiftChars[ code ] = Character.valueOf( shiftValue.charAt( 0 ) );
                     charToCode.put( Character.valueOf( shiftValue.charAt( 0 ) ), Integer.valueOf( code ) );
                  }
                  if ( attrs.getNamedItem( "alt_value" ) != null )
                  {
                     altValue = attrs.getNamedItem( "alt_value" ).getNodeValue( );
                     if ( altValue.equals( "&amp;" ) )
                     {
                        altValue = "&";
                     }
                     else if ( altValue.equals( "&quot;" ) )
                     {
                        altValue = "\"";
                     }
                     else if ( altValue.equals( "&lt;" ) )
                     {
                        altValue = "<";
                     }
                     else if ( altValue.equals( "&gt;" ) )
                     {
                        altValue = ">";
                     }
                     else if ( altValue.equals( "&apos;" ) )
                     {
                        altValue = "'";
                     }
                     // The alt layers are read by lookupChar when Alt is held and by
                     // highlightFingerFor to decide whether the right Alt key lights.
                     altChars[ code ] = Character.valueOf( altValue.charAt( 0 ) );
                     charToCode.put( Character.valueOf( altValue.charAt( 0 ) ), Integer.valueOf( code ) );
                  }
                  if ( attrs.getNamedItem( "alt_shiftValue" ) != null )
                  {
                     altShiftValue = attrs.getNamedItem( "alt_shiftValue" ).getNodeValue( );
                     if ( altShiftValue.equals( "&amp;" ) )
                     {
                        altShiftValue = "&";
                     }
                     else if ( altShiftValue.equals( "&quot;" ) )
                     {
                        altShiftValue = "\"";
                     }
                     else if ( altShiftValue.equals( "&lt;" ) )
                     {
                        altShiftValue = "<";
                     }
                     else if ( altShiftValue.equals( "&gt;" ) )
                     {
                        altShiftValue = ">";
                     }
                     else if ( altShiftValue.equals( "&apos;" ) )
                     {
                        altShiftValue = "'";
                     }
                     altShiftChars[ code ] = Character.valueOf( altShiftValue.charAt( 0 ) );
                     charToCode.put( Character.valueOf( altShiftValue.charAt( 0 ) ), Integer.valueOf( code ) );
                  }
                  // Characters of a left-hand key go to the right arrays and vice versa, so
                  // highlightFingerFor lights the Shift key of the other hand.
                  if ( !value.equals( "" ) )
                  {
                     char c = value.charAt( 0 );
                     if ( leftkey )
                     {
                        rightChars[ code ] = Character.valueOf( c );
                     }
                     else
                     {
                        leftChars[ code ] = Character.valueOf( c );
                     }
                  }
                  // A shifted character equal to the plain one needs no Shift, so it goes into no
                  // shift side array and lights no Shift key in highlightFingerFor.
                  if ( !shiftValue.equals( "" ) && !shiftValue.equals( value ) )
                  {
                     if ( leftkey )
                     {
                        rightShiftChars[ code ] = Character.valueOf( shiftValue.charAt( 0 ) );
                     }
                     else
                     {
                        leftShiftChars[ code ] = Character.valueOf( shiftValue.charAt( 0 ) );
                     }
                  }
                  // The alt side arrays record the hand side too; pressCharKey checks all four
                  // arrays of a side.
                  if ( !altValue.equals( "" ) )
                  {
                     if ( leftkey )
                     {
                        rightAltChars[ code ] = Character.valueOf( altValue.charAt( 0 ) );
                     }
                     else
                     {
                        leftAltChars[ code ] = Character.valueOf( altValue.charAt( 0 ) );
                     }
                  }
                  if ( !altShiftValue.equals( "" ) )
                  {
                     if ( leftkey )
                     {
                        rightAltShiftChars[ code ] = Character.valueOf( altShiftValue.charAt( 0 ) );
                     }
                     else
                     {
                        leftAltShiftChars[ code ] = Character.valueOf( altShiftValue.charAt( 0 ) );
                     }
                  }
               }

               // keyStub
               else if ( keyNodes.item( j ).getNodeName( ).equals( "keyStub" ) )
               {
                  // A keyStub takes up the space of a key of the given or common size, but it has
                  // no label, code or finger and is kept in no table.
                  attrs = keyNodes.item( j ).getAttributes( );
                  int keyWidth = Integer.valueOf( attrs.getNamedItem( "width" ) != null ? attrs.getNamedItem( "width" ).getNodeValue( ) : (String) commonAttributes.get( "width" ) ).intValue( );
                  int keyHeight = Integer.valueOf( attrs.getNamedItem( "height" ) != null ? attrs.getNamedItem( "height" ).getNodeValue( ) : (String) commonAttributes.get( "height" ) ).intValue( );
                  KeyView stub = new KeyView( "", backColor, new Dimension( scale( keyWidth ), scale( keyHeight ) ) );
                  rowPanels[ row ].add( stub );
                  stub.setBounds( keyX, 0, scale( keyWidth ), scale( keyHeight ) );
                  // Stubs advance keyX by the same width plus gap as real keys, so the keys after
                  // them line up.
                  keyX += scale( keyWidth ) + scale( localHgap );
               }
            }
            // Row height comes from the common height, or 47 if it is absent, not from the heights
            // of the keys in the row.
            int keyHeight = ( commonAttributes.get( "height" ) != null ? Integer.valueOf( (String) commonAttributes.get( "height" ) ).intValue( ) : 47 );
            // The width drops the gap after the last key: three keys of width 47 with hgap 5 at
            // scale 1 end at keyX 156, giving 151. The height adds one vertical gap above and one
            // below, 47 + 2*4 = 55.
            rowPanels[ row ].setPreferredSize( new Dimension( keyX - scale( localHgap ), scale( keyHeight ) + 2 * scale( localVgap ) ) );
         }
      }
      // keyCount is fixed here; the loops over keys use it rather than keys.size().
      this.keyCount = keys.size( );
      // place rows in a nice flow layout
      setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
      // The outer panel only centres the single content panel, which positions the rows itself.
      setBorder( BorderFactory.createLineBorder( Color.black ) );
      contentPanel = new JPanel( );
      contentPanel.setOpaque( false );
      contentPanel.setLayout( null );
      // Here the common height has no default, so the attribute must be present.
      int keyHeight = scale( Integer.valueOf( ( (String) commonAttributes.get( "height" ) ) ).intValue( ) );
      // Counts gridRows key heights whatever the real number of rows, plus one vgap per row step
      // and a margin of vgap+3 at top and bottom. With height 47, hgap 5 and five rows (row 4)
      // this is 235 + 16 + 14 = 265.
      int keyboardHeight = keyHeight * gridRows + scale( row * localVgap ) + scale( 2 * ( localVgap + 3 ) );
      Insets insets = contentPanel.getInsets( );
      Dimension preferredSize = null;
      int keyboardWidth = 0;
      // The first row starts vgap+3 below the top, 7 for hgap 5; each further row goes
      // vgap+keyHeight lower, 51 for height 47.
      int rowY = localVgap + 3;
      // Null slots, the rows beyond those in the layout, are skipped.
      for ( int i = 0; i < rowPanels.length; i++ )
      {
         if ( rowPanels[ i ] != null )
         {
            contentPanel.add( rowPanels[ i ] );
            preferredSize = rowPanels[ i ].getPreferredSize( );
            // Each row is shifted 10 pixels to the right; the 20 added to the width below gives
            // the same margin on the right.
            rowPanels[ i ].setBounds( 10 + insets.left, rowY + insets.top, preferredSize.width, preferredSize.height );
            rowY += scale( localVgap ) + keyHeight;
            if ( preferredSize.width > keyboardWidth )
            {
               keyboardWidth = preferredSize.width;
            }
         }
      }
      // Adds 10 pixels on each side of the widest row.
      keyboardWidth = keyboardWidth + 20;
      contentPanel.setPreferredSize( new Dimension( keyboardWidth, keyboardHeight ) );
      add( contentPanel );
      setBackground( backColor );
   }

   /**
    * Reads the colours from MainWindow.settings on every call, so changed settings take effect the
    * next time this runs.
    */
   private void loadColors( )
   {
      fingerColors.put( "L5", MainWindow.settings.getColor( "colorKeyL5" ) );
      fingerColors.put( "L4", MainWindow.settings.getColor( "colorKeyL4" ) );
      fingerColors.put( "L3", MainWindow.settings.getColor( "colorKeyL3" ) );
      fingerColors.put( "L2", MainWindow.settings.getColor( "colorKeyL2" ) );
      fingerColors.put( "R2", MainWindow.settings.getColor( "colorKeyR2" ) );
      fingerColors.put( "R3", MainWindow.settings.getColor( "colorKeyR3" ) );
      fingerColors.put( "R4", MainWindow.settings.getColor( "colorKeyR4" ) );
      fingerColors.put( "R5", MainWindow.settings.getColor( "colorKeyR5" ) );
      fingerColors.put( "1", MainWindow.settings.getColor( "colorKeySpace" ) );
      fingerColors.put( "0", MainWindow.settings.getColor( "colorKeyOther" ) );
      // Colours for success and error marks, used by markSuccess and markError.
      errorColor = MainWindow.settings.getColor( "colorKeyError" );
      successColor = MainWindow.settings.getColor( "colorKeySuccess" );
   }

   /**
    * Recolours keys by finger group, reloading the colours first so the current settings apply.
    */
   public final void highlightFinger( String finger )
   {
      loadColors( );
      // A null finger only reloads the colours and repaints no key.
      if ( finger == null )
      {
         return;
      }
      // ALL recolours every group with its own colour. Any other value must be one of the ten
      // group names, because keysByFinger.get returns null for other names.
      if ( finger.equals( "ALL" ) )
      {
         Object[ ] fingers = keysByFinger.keySet( ).toArray( );
         for ( Object f : fingers )
         {
            String key = f.toString( );
            ArrayList keys = (ArrayList) ( keysByFinger.get( key ) );
            Color keyColor = (Color) ( fingerColors.get( key ) );
            for ( int j = 0; j < keys.size( ); j++ )
            {
               ( (KeyView) keys.get( j ) ).setKeyColor( keyColor );
            }
         }
      }
      else
      {
         ArrayList keys = (ArrayList) ( keysByFinger.get( finger ) );
         Color keyColor = (Color) ( fingerColors.get( finger ) );
         for ( int j = 0; j < keys.size( ); j++ )
         {
            ( (KeyView) keys.get( j ) ).setKeyColor( keyColor );
         }
      }
   }

   /**
    * Restores every key's flat look through reloadFlatStyle.
    */
   public final void resetAllKeys( )
   {
      for ( int i = 0; i < keyCount; i++ )
      {
         ( (KeyView) keys.get( i ) ).reloadFlatStyle( );
      }
   }

   /**
    * Parses a layout from a path or URI string and returns null after reporting any failure.
    */
   public static Document loadDocument( String xml )
   {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance( );
      DocumentBuilder db = null;
      try
      {
         // external entities are not resolved
         dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
         dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
         db = dbf.newDocumentBuilder( );
      }
      catch ( ParserConfigurationException e1 )
      {
         // If the parser does not support these features, no builder is made and null is returned
         // without a dialog.
         return null;
      }
      try
      {
         // A relative path gets a leading slash, so "layouts/x.xml" becomes "/layouts/x.xml";
         // strings starting with file or jar are passed on unchanged.
         if ( !xml.startsWith( "/" ) && !xml.startsWith( "file" ) && !xml.startsWith( "jar" ) )
         {
            xml = "/" + xml;
         }
         // parse(String) treats the string as a URI.
         return db.parse( xml );
      }
      catch ( SAXException se )
      {
         // A malformed file shows a translated message with the path and is logged, and null is
         // returned.
         MessageDialogs.showMessage( null, MainWindow.translate( "BROKEN_LAYOUT_FILE" ) + ":<br>" + xml, Integer.valueOf( 1 ) );
         MainWindow.logException( se );
      }
      catch ( IOException ioe )
      {
         // Read failures are handled the same way, with an IO message.
         MessageDialogs.showMessage( null, MainWindow.translate( "IO_ERROR" ) + MainWindow.translate( "FILE" ) + ":<br>" + xml, Integer.valueOf( 1 ) );
         MainWindow.logException( ioe );
      }
      return null;
   }

   /**
    * Overrides the component locale with the layout's; null when the layout failed to load.
    */
   @Override
   public final Locale getLocale( )
   {
      return locale;
   }

   /**
    * ISO country from the common element, kept separately from the locale.
    */
   public final String getCountry( )
   {
      return country;
   }

   /**
    * Variant from common; null when the attribute is absent.
    */
   public final String getVariant( )
   {
      return variant;
   }

   /**
    * Maps a key code and modifier state to the layout's character, or null when that layer has
    * none. Caps Lock acts exactly like Shift here, for every key. The code must lie inside the
    * arrays; getCharFor checks this first.
    */
   public final Character lookupChar( int code, boolean shifted, boolean capsLock, boolean failSafe, boolean altPressed )
   {
      // In fail-safe mode only Alt combinations are answered; without Alt the result is null.
      if ( failSafe )
      {
         if ( !altPressed )
         {
            return null;
         }
      }
      // For a key with value a and shiftValue A, Shift or Caps Lock gives A and neither gives a;
      // with Alt held, the alt layers answer instead and may give null.
      if ( shifted || capsLock )
      {
         if ( altPressed )
         {
            return altShiftChars[ code ];
         }
         return shiftChars[ code ];
      }
      else
      {
         if ( altPressed )
         {
            return altChars[ code ];
         }
         return baseChars[ code ];
      }
   }

   /**
    * The character the key gives in this layout, or null (then the caller takes the OS one).
    * Either Shift selects the shifted layer; codes outside the per-code arrays give null.
    */
   public final Character getCharFor( int code, boolean rightShift, boolean capsLock, boolean leftShift, boolean altPressed )
   {
      // Codes outside the arrays return null before lookupChar is reached.
      if ( code < 0 || code >= gridCols )
      {
         return null;
      }
      // Fail-safe is off, so plain keys are looked up as well.
      return lookupChar( code, leftShift || rightShift, capsLock, false, altPressed );
   }

   /**
    * Null when no key of the layout produces the character.
    */
   private Integer lookupCode( Character c )
   {
      return (Integer) ( charToCode.get( c ) );
   }

   /**
    * Puts every key into test mode with the given colour through startTest.
    */
   public final void setKeysColor( Color c )
   {
      for ( int i = 0; i < keyCount; i++ )
      {
         ( (KeyView) keys.get( i ) ).startTest( c );
      }
   }

   /**
    * Finds the key for c, standard location first and then numpad, and shows its statistics in the
    * left and right highlights and a tooltip. The counts passed in are added to the key's own:
    * totalChars 10 and a key count of 40 give 50, and 2 errors plus 3 from the key give 5, an
    * error rate of 5/50*100 = 10.
    */
   public final void highlightChar( char c, Color countCol, Color errorCol, float charCount, float charError, int totalChars, int totalErrors )
   {
      Integer code = lookupCode( Character.valueOf( c ) );
      this.activeKey = null;
      if ( code != null )
      {
         this.activeKey = getKey( KeyEvent.KEY_LOCATION_STANDARD, code );
         if ( this.activeKey != null )
         {
            this.activeKey = activeKey;
         }
         else
         {
            this.activeKey = getKey( KeyEvent.KEY_LOCATION_NUMPAD, code );
            if ( this.activeKey != null )
            {
               this.activeKey = activeKey;
            }
            else
            {
               this.activeKey = null;
            }
         }
      }
      else
      {
         this.activeKey = null;
      }
      if ( this.activeKey == null )
      {
         // The pilcrow stands for a line break and is shown on Enter, trying the standard location
         // first and then the numpad.
         if ( c == '\u00B6' )
         {
            this.activeKey = getKey( KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_ENTER );
            if ( this.activeKey != null )
            {
               this.activeKey = activeKey;
            }
            else
            {
               this.activeKey = getKey( KeyEvent.KEY_LOCATION_NUMPAD, KeyEvent.VK_ENTER );
               if ( this.activeKey != null )
               {
                  this.activeKey = activeKey;
               }
               else
               {
                  this.activeKey = null;
               }
            }
         }
      }
      if ( this.activeKey != null )
      {
         // The key's own values are added only when it has been counted at least once; otherwise
         // the values passed in are shown unchanged.
         if ( this.activeKey.getCount( ) != 0 )
         {
            totalChars += this.activeKey.getCount( );
            charCount += this.activeKey.getProgress( );
         }
         this.activeKey.setLeftHighlight( countCol, charCount, totalChars );
         // The error rate is recomputed only when the key has errors; otherwise the charError
         // passed in is kept.
         if ( this.activeKey.getErrors( ) != 0 )
         {
            totalErrors += this.activeKey.getErrors( );
            charError = ( (float) totalErrors / (float) totalChars ) * 100f;
         }
         this.activeKey.setRightHighlight( errorCol, charError, totalErrors );
         // All mouse listeners of the key are removed first, so listeners from earlier calls do
         // not pile up before the tooltip and the hover listener are installed again.
         while ( this.activeKey.getMouseListeners( ).length != 0 )
         {
            MouseListener activeMouseListener = this.activeKey.getMouseListeners( )[ 0 ];
            this.activeKey.removeMouseListener( activeMouseListener );
         }
         // The tooltip text comes from StatsWindow.formatKeyStats with the combined numbers.
         TooltipManager.installTooltipFull( this.activeKey, StatsWindow.formatKeyStats( Float.valueOf( charCount ), totalChars, Float.valueOf( charError ), Integer.valueOf( totalErrors ) ), Integer.valueOf( 0 ), true, 210, true );
         this.activeKey.addMouseListener( new KeyHoverListener( this, this.activeKey ) );
      }
   }

   /**
    * row is a KeyEvent location such as KEY_LOCATION_STANDARD and serves as the first keyGrid
    * index.
    */
   public final void markSuccess( int row, Integer code )
   {
      this.activeKey = getKey( Integer.valueOf( row ), code );
      if ( this.activeKey != null )
      {
         this.activeKey.setHighlight( true, successColor );
      }
   }

   /**
    * Uses the same lookup as markSuccess, but with the error colour and false as the first
    * argument.
    */
   public final void markError( int row, Integer code )
   {
      this.activeKey = getKey( Integer.valueOf( row ), code );
      if ( this.activeKey != null )
      {
         this.activeKey.setHighlight( false, errorColor );
      }
   }

   /**
    * Restores the key at that location and code; nothing happens when that slot has no key.
    */
   public final void resetKey( int row, Integer code )
   {
      this.activeKey = getKey( Integer.valueOf( row ), code );
      if ( this.activeKey != null )
      {
         this.activeKey.reset( );
      }
   }

   /**
    * Does nothing for characters the layout does not contain.
    */
   public final void resetKeyFor( Character c )
   {
      Integer code = lookupCode( c );
      if ( code == null )
      {
         return;
      }
      // Tries the standard location first and then the numeric pad, as highlightChar does.
      this.activeKey = getKey( KeyEvent.KEY_LOCATION_STANDARD, code );
      if ( this.activeKey != null )
      {
         this.activeKey = activeKey;
      }
      else
      {
         this.activeKey = getKey( KeyEvent.KEY_LOCATION_NUMPAD, code );
         if ( this.activeKey != null )
         {
            this.activeKey = activeKey;
         }
         else
         {
            this.activeKey = null;
         }
      }
      if ( this.activeKey != null )
      {
         this.activeKey.reset( );
      }
   }

   /**
    * With a row, the grid slot is returned directly, and it is null when empty. The null-row
    * branch scans locations upward from 1; the shown callers always pass a row.
    */
   private KeyView getKey( Integer row, Integer code )
   {
      if ( row == null )
      {
         for ( int k = 1; k <= gridRows; k++ )
         {
            if ( keyGrid[ k ][ code.intValue( ) ] != null )
            {
               return keyGrid[ k ][ code.intValue( ) ];
            }
         }
         return null;
      }
      return keyGrid[ row.intValue( ) ][ code.intValue( ) ];
   }

   /**
    * Resets both Shift keys by location; a layout lacking one of them just skips it.
    */
   public final void resetShiftKeys( )
   {
      resetKey( KeyEvent.KEY_LOCATION_LEFT, KeyEvent.VK_SHIFT );
      resetKey( KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_SHIFT );
   }

   /**
    * Resets both Alt keys by location.
    */
   public final void resetAltKeys( )
   {
      resetKey( KeyEvent.KEY_LOCATION_LEFT, KeyEvent.VK_ALT );
      resetKey( KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_ALT );
   }

   /**
    * Resets only the right Alt, the one highlightFingerFor lights for alt characters.
    */
   public final void resetRightAltKey( )
   {
      resetKey( KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_ALT );
   }

   /**
    * Shows the cursor on Backspace and clears both Shift keys and the right Alt, which the
    * previous character may have lit.
    */
   public final void highlightBackspaceKey( )
   {
      this.activeKey = getKey( KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_BACK_SPACE );
      if ( this.activeKey != null )
      {
         this.activeKey.showCursor( );
      }
      resetShiftKeys( );
      resetKey( KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_ALT );
   }

   /**
    * Resets Backspace and the same modifiers that highlightBackspaceKey clears.
    */
   public final void releaseBackspaceKey( )
   {
      this.activeKey = getKey( KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_BACK_SPACE );
      if ( this.activeKey != null )
      {
         this.activeKey.reset( );
      }
      resetShiftKeys( );
      resetKey( KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_ALT );
   }

   // returns 3 when the right shift is needed, 2 for the left shift,
   // 1 for no shift and 0 for an unknown character
   public final int highlightFingerFor( Character c )
   {
      // Unknown characters return 0 before any key is touched.
      Integer code = lookupCode( c );
      if ( code == null )
      {
         return 0;
      }
      // The character's own key lights first, standard location before numpad.
      this.activeKey = getKey( KeyEvent.KEY_LOCATION_STANDARD, code );
      if ( this.activeKey != null )
      {
         this.activeKey.showCursor( );
      }
      else
      {
         this.activeKey = getKey( KeyEvent.KEY_LOCATION_NUMPAD, code );
         if ( this.activeKey != null )
         {
            this.activeKey.showCursor( );
         }
      }
      // A character in the Alt or Alt+Shift layer of its code also lights the right Alt key.
      boolean hit = false;
      if ( ( code = lookupCode( c ) ) != null )
      {
         hit = ( altShiftChars[ code.intValue( ) ] != null ) && ( altShiftChars[ code.intValue( ) ].equals( c ) );
         if ( !hit )
         {
            hit = ( altChars[ code.intValue( ) ] != null ) && ( altChars[ code.intValue( ) ].equals( c ) );
         }
      }
      // hit is reused below, so the Alt result does not affect the return value.
      if ( hit )
      {
         this.activeKey = getKey( KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_ALT );
         if ( this.activeKey != null )
         {
            this.activeKey.showCursor( );
         }
      }
      // Right Shift is checked before left. Characters of a left-hand key sit in the right arrays,
      // so a shiftValue A on a key with finger L4 lights the right Shift and returns 3.
      if ( ( code = lookupCode( c ) ) != null )
      {
         hit = ( ( rightShiftChars[ code.intValue( ) ] != null ) && ( rightShiftChars[ code.intValue( ) ].equals( c ) ) );
         boolean altShiftHit = ( rightAltShiftChars[ code.intValue( ) ] != null ) && ( rightAltShiftChars[ code.intValue( ) ].equals( c ) );
         if ( ( hit || altShiftHit ) )
         {
            this.activeKey = getKey( KeyEvent.KEY_LOCATION_RIGHT, KeyEvent.VK_SHIFT );
            if ( this.activeKey != null )
            {
               this.activeKey.showCursor( );
            }
            return 3;
         }
      }
      // Mirrors the right case: shifted characters of right-hand keys light the left Shift and
      // return 2.
      if ( ( code = lookupCode( c ) ) != null )
      {
         hit = ( leftShiftChars[ code.intValue( ) ] != null ) && ( leftShiftChars[ code.intValue( ) ].equals( c ) );
         boolean altShiftHit = ( leftAltShiftChars[ code.intValue( ) ] != null ) && ( leftAltShiftChars[ code.intValue( ) ].equals( c ) );
         if ( ( hit || altShiftHit ) )
         {
            this.activeKey = getKey( KeyEvent.KEY_LOCATION_LEFT, KeyEvent.VK_SHIFT );
            if ( this.activeKey != null )
            {
               this.activeKey.showCursor( );
            }
            return 2;
         }
      }
      // Reached by plain characters, by shifted characters equal to their plain value, and by
      // alt-only characters, which light the right Alt but no Shift.
      return 1;
   }

   /**
    * Shows the cursor on Enter, at the standard location if it exists and otherwise on the numpad.
    */
   public final void highlightEnterKey( )
   {
      this.activeKey = getKey( KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_ENTER );
      if ( this.activeKey != null )
      {
         this.activeKey.showCursor( );
      }
      else
      {
         this.activeKey = getKey( KeyEvent.KEY_LOCATION_NUMPAD, KeyEvent.VK_ENTER );
         if ( this.activeKey != null )
         {
            this.activeKey.showCursor( );
         }
      }
   }

   /**
    * Resets whichever Enter key highlightEnterKey would light.
    */
   public final void releaseEnterKey( )
   {
      this.activeKey = getKey( KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_ENTER );
      if ( this.activeKey != null )
      {
         this.activeKey.reset( );
      }
      else
      {
         this.activeKey = getKey( KeyEvent.KEY_LOCATION_NUMPAD, KeyEvent.VK_ENTER );
         if ( this.activeKey != null )
         {
            this.activeKey.reset( );
         }
      }
   }

   // marks the space bar side for the character; with curPos set only
   // returns it: 1, 0, or -1 when the character is unknown
   public final int pressCharKey( Character c, boolean curPos )
   {
      // Everything depends on a space key at the standard location; without one nothing is marked
      // and 0 is returned, even in query mode.
      this.activeKey = getKey( KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.VK_SPACE );
      if ( this.activeKey != null )
      {
         boolean readByRightHand = false;
         Integer code;
         // The right arrays hold characters of left-hand keys, so a character of a key with finger
         // L3 gives position 1 and one of an R finger gives 0.
         if ( ( code = lookupCode( c ) ) != null )
         {
            // The four right layers are checked in turn, and the first match decides.
            boolean rightHit = ( ( rightChars[ code.intValue( ) ] != null ) && ( rightChars[ code.intValue( ) ].equals( c ) ) );
            if ( !rightHit )
            {
               rightHit = ( ( rightShiftChars[ code.intValue( ) ] != null ) && ( rightShiftChars[ code.intValue( ) ].equals( c ) ) );
            }
            if ( !rightHit )
            {
               rightHit = ( ( rightAltChars[ code.intValue( ) ] != null ) && ( rightAltChars[ code.intValue( ) ].equals( c ) ) );
            }
            if ( !rightHit )
            {
               rightHit = ( ( rightAltShiftChars[ code.intValue( ) ] != null ) && ( rightAltShiftChars[ code.intValue( ) ].equals( c ) ) );
            }
            readByRightHand = rightHit;
         }
         if ( readByRightHand )
         {
            if ( curPos )
            {
               return 1;
            }
            this.activeKey.setCursorPosition( 1 );
         }
         else
         {
            boolean readByLeftHand = false;
            if ( ( code = lookupCode( c ) ) != null )
            {
               boolean leftHit = ( ( leftChars[ code.intValue( ) ] != null ) && ( leftChars[ code.intValue( ) ].equals( c ) ) );
               if ( !leftHit )
               {
                  leftHit = ( ( leftShiftChars[ code.intValue( ) ] != null ) && ( leftShiftChars[ code.intValue( ) ].equals( c ) ) );
               }
               if ( !leftHit )
               {
                  leftHit = ( ( leftAltChars[ code.intValue( ) ] != null ) && ( leftAltChars[ code.intValue( ) ].equals( c ) ) );
               }
               if ( !leftHit )
               {
                  leftHit = ( ( leftAltShiftChars[ code.intValue( ) ] != null ) && ( leftAltShiftChars[ code.intValue( ) ].equals( c ) ) );
               }
               readByLeftHand = leftHit;
            }
            if ( readByLeftHand )
            {
               if ( curPos )
               {
                  return 0;
               }
               this.activeKey.setCursorPosition( 0 );
            }
            else
            {
               // Characters with no side match, such as characters unknown to the layout, return
               // -1 in query mode; otherwise the whole space bar shows the cursor.
               if ( curPos )
               {
                  return -1;
               }
               this.activeKey.showCursor( );
            }
         }
      }
      // Also returned after marking, and when there is no space key.
      return 0;
   }

   /**
    * Restores every key through reset.
    */
   public final void releaseAllKeys( )
   {
      for ( int i = 0; i < keyCount; i++ )
      {
         ( (KeyView) keys.get( i ) ).reset( );
      }
   }
}
