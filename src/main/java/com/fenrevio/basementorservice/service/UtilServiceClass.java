package com.fenrevio.basementorservice.service;

public class UtilServiceClass {

    /**
     * Pacote: com.fenrevio.basementor.model.vo.
     *
     * @param clazz nome da classe
     * @return Pacote com a classe
     */
    public static String getFullPathEntity( String clazz ){
        // Only names without a dot are prefixed; qualified names and null pass through, e.g.
        // "Empresa" becomes "com.fenrevio.basementor.model.vo.Empresa".
        if ( clazz != null && !clazz.contains( "." ) ) {
            clazz = "com.fenrevio.basementor.model.vo." + clazz;
        }
        return clazz;
    }

    public static String getFullPathDTO( String clazz ){
        if ( clazz != null && !clazz.contains( "." ) ) {
            clazz = "com.fenrevio.touchvomodel.vo." + clazz;
        }
        return clazz;
    }

    public static String getFullPathDTORes( String clazz ){
        if ( clazz != null && !clazz.contains( "." ) ) {
            clazz = "com.fenrevio.touchvomodel.res." + clazz;
        }
        return clazz;
    }

    public static String getFullPathEntityDTO( String clazz ){
        // Always prefixes, so a qualified name gains a second prefix and null becomes
        // "com.fenrevio.touchvomodel.vo.null".
        clazz = "com.fenrevio.touchvomodel.vo." + clazz;
        return clazz;
    }
}
