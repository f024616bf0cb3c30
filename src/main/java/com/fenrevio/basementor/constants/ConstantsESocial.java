package com.fenrevio.basementor.constants;

/**
 * eSocial constants: natures of rubrics (table 03 of the eSocial layout) compared with the code of
 * a payroll rubric, types of the S-1020 payroll items and the event types of the registration
 * events.
 */
public class ConstantsESocial {

    /** Nature 9213: pensão alimentícia (alimony discounted from the pay). */
    public static final String CODIGO_PENSAO_ALIMENTICIA = "9213";
    /** Nature 3501: remuneração por prestação de serviços (pay of a non-employee worker). */
    public static final String CODIGO_PRESTACAO_SERVICO = "3501";
    /** Nature 1409: salário-família. */
    public static final String CODIGO_SALARIO_FAMILIA = "1409";
    /** Code of the complementary salário-família rubric (paid by the company beyond the legal quota). */
    public static final String CODIGO_SALARIO_FAMILIA_COMPLEMENTO = "1410";

    /** Identifier of the event type S-2200 (cadastramento inicial do vínculo e admissão). */
    public static final Long REGISTRO_2200 = 2200L;
    /** Identifier of the event type S-2206 (alteração de contrato de trabalho). */
    public static final Long REGISTRO_2206 = 2206L;

    /** S-1020 item built from a monthly payroll movement (folha). */
    public static final Short S1020_FOLHA = 1;
    /** S-1020 item built from a vacation (férias). */
    public static final Short S1020_FERIAS = 2;
    /** S-1020 item built from a termination (rescisão). */
    public static final Short S1020_RESCISAO = 3;
}
