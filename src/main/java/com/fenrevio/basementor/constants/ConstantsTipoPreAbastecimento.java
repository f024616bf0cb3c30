package com.fenrevio.basementor.constants;


public class ConstantsTipoPreAbastecimento {
    public static final String AFERICAO = null;  // DRAFT-BODY
    public static final String NOTAS_CANCELADAS = null;  // DRAFT-BODY
    public static final String NOTAS_ENVIADAS = null;  // DRAFT-BODY
    public static final String NOTAS_INUTILIZADAS = null;  // DRAFT-BODY
    public static final String NOTAS_NAO_ENVIADAS = null;  // DRAFT-BODY
    public static final String SEM_NOTAS = null;  // DRAFT-BODY
    public static final String TODOS = null;  // DRAFT-BODY
}
