package com.fenrevio.basementor.constants;

/**
 * Filters of the pre-abastecimento (fuel pump reading) search of an NFC-e cash control. The value
 * is the Short "tipo" the screen sends.
 */
public class ConstantsTipoPreAbastecimento {

    /** Every pre-abastecimento. */
    public static final Short TODOS = 0;
    /** Pre-abastecimentos that have no NFC-e. */
    public static final Short SEM_NOTAS = 1;
    /** Pre-abastecimentos whose NFC-e was not sent yet. */
    public static final Short NOTAS_NAO_ENVIADAS = 2;
    /** Pre-abastecimentos whose NFC-e number was voided (inutilizada). */
    public static final Short NOTAS_INUTILIZADAS = 3;
    /** Pre-abastecimentos whose NFC-e was cancelled. */
    public static final Short NOTAS_CANCELADAS = 4;
    /** Pre-abastecimentos whose NFC-e was sent. */
    public static final Short NOTAS_ENVIADAS = 5;
    /** Pump calibration checks (aferição) of the cash control. */
    public static final Short AFERICAO = 6;
}
