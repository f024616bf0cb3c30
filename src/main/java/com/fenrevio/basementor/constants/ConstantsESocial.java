package com.fenrevio.basementor.constants;


public class ConstantsESocial {
    public static final String CODIGO_PENSAO_ALIMENTICIA = null;  // DRAFT-BODY
    public static final String CODIGO_PRESTACAO_SERVICO = null;  // DRAFT-BODY
    public static final String CODIGO_SALARIO_FAMILIA = null;  // DRAFT-BODY
    public static final String CODIGO_SALARIO_FAMILIA_COMPLEMENTO = null;  // DRAFT-BODY
    public static final String REGISTRO_2200 = null;  // DRAFT-BODY
    public static final String REGISTRO_2206 = null;  // DRAFT-BODY
    public static final String S1020_FERIAS = null;  // DRAFT-BODY
    public static final String S1020_FOLHA = null;  // DRAFT-BODY
    public static final String S1020_RESCISAO = null;  // DRAFT-BODY
}
