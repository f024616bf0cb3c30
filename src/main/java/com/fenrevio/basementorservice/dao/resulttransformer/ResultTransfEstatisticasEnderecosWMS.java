/*
 * Turns each row of a Hibernate query into a WmsEstatisticasEndereco by matching column aliases
 * rather than fixed positions. Hibernate calls transformTuple once per row with the row's values
 * and aliases. The first call resolves every known alias to its column index and stores it in the
 * instance, and later rows reuse those indexes. Columns the query does not return keep index -1,
 * and their fields on the result stay unset. transformList passes the finished list through
 * unchanged.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.WmsEstatisticasEndereco;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

public class ResultTransfEstatisticasEnderecosWMS implements ResultTransformer {

    private static final long serialVersionUID = 7336519635994049484L;

    /**
     * Each alias constant is paired with an index field that starts at -1, meaning "not in this
     * query" until configure finds the alias.
     */
    private final String idEmp = "ID_EMPRESA";
    private int idEmpInd = -1;

    private final String dtSaldo = "DATA_SALDO";
    private int dtSaldoInd = -1;

    private final String scoreEndereco = "SCORE_ENDERECO";
    private int scoreEnderecoInd = -1;

    private final String idWmsEndereco = "ID_WMS_ENDERECO";
    private int idWmsEnderecoInd = -1;

    private final String wmsEndereco = "WMS_ENDERECO";
    private int wmsEnderecoInd = -1;

    private final String codWmsEndereco = "WMS_COD_ENDERECO";
    private int codWmsEnderecoInd = -1;

    private final String pesoMaximo = "PESO_MAXIMO";
    private int pesoMaximoInd = -1;

    private final String pesoUtilizado = "PESO_UTILIZADO";
    private int pesoUtilizadoInd = -1;

    private final String pesoDisponivel = "PESO_DISPONIVEL";
    private int pesoDisponivelInd = -1;

    private final String volumeMaximo = "VOLUME_MAXIMO";
    private int volumeMaximoInd = -1;

    private final String volumeUtilizado = "VOLUME_UTILIZADO";
    private int volumeUtilizadoInd = -1;

    private final String volumeDisponivel = "VOLUME_DISPONIVEL";
    private int volumeDisponivelInd = -1;

    private final String percPesoUtilizado = "PERC_UTIL_PESO";
    private int percPesoUtilizadoInd = -1;

    private final String percVolumeUtilizado = "PERC_UTIL_VOLUME";
    private int percVolumeUtilizadoInd = -1;

    /**
     * Unlike the other columns, this one is read as a raw byte array that holds a list of ids, not
     * as a single value.
     */
    private final String idsGradesVinculadas = "ID_GRADES_VINCULADAS";
    private int idsGradesVinculadasInd = -1;


    /**
     * Once set, configure ignores the aliases it is given, so an instance must only serve queries
     * with the same column layout.
     */
    private boolean isConfigured = false;

    /**
     * Scans the aliases once, comparing each alias to the constants without regard to case, and
     * records its position. For example, aliases {"ID_EMPRESA", "data_saldo"} give idEmpInd = 0
     * and dtSaldoInd = 1, and every other index stays -1. Aliases that match no constant are
     * skipped. If a name appears twice, the later position overwrites the earlier one.
     */
    private void configure(String[] aliases) {
        if (!isConfigured) {
            for (int i = 0; i < aliases.length; i++) {
                String column = aliases[i];
                if (column.equalsIgnoreCase(idEmp)) {
                    idEmpInd = i;
                } else if (column.equalsIgnoreCase(dtSaldo)) {
                    dtSaldoInd = i;
                } else if (column.equalsIgnoreCase(idWmsEndereco)) {
                    idWmsEnderecoInd = i;
                } else if (column.equalsIgnoreCase(idWmsEndereco)) {
                    idWmsEnderecoInd = i;
                } else if (column.equalsIgnoreCase(codWmsEndereco)) {
                    codWmsEnderecoInd = i;
                } else if (column.equalsIgnoreCase(wmsEndereco)) {
                    wmsEnderecoInd = i;
                } else if (column.equalsIgnoreCase(scoreEndereco)) {
                    scoreEnderecoInd = i;
                } else if (column.equalsIgnoreCase(pesoDisponivel)) {
                    pesoDisponivelInd = i;
                } else if (column.equalsIgnoreCase(pesoMaximo)) {
                    pesoMaximoInd = i;
                } else if (column.equalsIgnoreCase(pesoUtilizado)) {
                    pesoUtilizadoInd = i;
                } else if (column.equalsIgnoreCase(volumeDisponivel)) {
                    volumeDisponivelInd = i;
                } else if (column.equalsIgnoreCase(volumeMaximo)) {
                    volumeMaximoInd = i;
                } else if (column.equalsIgnoreCase(volumeUtilizado)) {
                    volumeUtilizadoInd = i;
                } else if (column.equalsIgnoreCase(percPesoUtilizado)) {
                    percPesoUtilizadoInd = i;
                } else if (column.equalsIgnoreCase(percVolumeUtilizado)) {
                    percVolumeUtilizadoInd = i;
                } else if (column.equalsIgnoreCase(idsGradesVinculadas)) {
                    idsGradesVinculadasInd = i;
                }
            }
            isConfigured = true;
        }
    }

    /**
     * Builds one statistics object per row. configure must run before any index is read, so it is
     * called before the first lookup.
     */
    @Override
    public Object transformTuple(Object[] valores, String[] aliases) {
        WmsEstatisticasEndereco stats = new WmsEstatisticasEndereco();
        configure(aliases);
        // This is the only column set without a null test, so a null date in the row is passed to
        // the setter as null.
        if (dtSaldoInd >= 0) {
            stats.setDataSaldo((Date) valores[dtSaldoInd]);
        }
        // Ids go through Number.longValue, so any numeric type the driver returns is accepted; a
        // BigDecimal 42 becomes 42L.
        if (idEmpInd >= 0 && valores[idEmpInd] != null) {
            stats.setIdEmpresa(((Number) valores[idEmpInd]).longValue());
        }
        if (codWmsEnderecoInd >= 0 && valores[codWmsEnderecoInd] != null) {
            stats.setCodWmsEndereco((String) valores[codWmsEnderecoInd]);
        }
        if (wmsEnderecoInd >= 0 && valores[wmsEnderecoInd] != null) {
            stats.setWmsEndereco((String) valores[wmsEnderecoInd]);
        }
        if (idWmsEnderecoInd >= 0 && valores[idWmsEnderecoInd] != null) {
            stats.setIdWmsEndereco(((Number) valores[idWmsEnderecoInd]).longValue());
        }
        // Score, weight, volume and percentage columns are converted with doubleValue, so integer
        // or decimal column types both work.
        if (scoreEnderecoInd >= 0 && valores[scoreEnderecoInd] != null) {
            stats.setScoreEndereco(((Number) valores[scoreEnderecoInd]).doubleValue());
        }
        if (pesoDisponivelInd >= 0 && valores[pesoDisponivelInd] != null) {
            stats.setPesoDisponivel(((Number) valores[pesoDisponivelInd]).doubleValue());
        }
        if (pesoMaximoInd >= 0 && valores[pesoMaximoInd] != null) {
            stats.setPesoMaximo(((Number) valores[pesoMaximoInd]).doubleValue());
        }
        if ((pesoUtilizadoInd >= 0 && valores[pesoUtilizadoInd] != null)) {
            stats.setPesoUtilizado(((Number) valores[pesoUtilizadoInd]).doubleValue());
        }
        if ((volumeDisponivelInd >= 0 && valores[volumeDisponivelInd] != null)) {
            stats.setVolumeDisponivel(((Number) valores[volumeDisponivelInd]).doubleValue());
        }
        if ((volumeMaximoInd >= 0 && valores[volumeMaximoInd] != null)) {
            stats.setVolumeMaximo(((Number) valores[volumeMaximoInd]).doubleValue());
        }
        if ((volumeUtilizadoInd >= 0 && valores[volumeUtilizadoInd] != null)) {
            stats.setVolumeUtilizado(((Number) valores[volumeUtilizadoInd]).doubleValue());
        }
        if ((percPesoUtilizadoInd >= 0 && valores[percPesoUtilizadoInd] != null)) {
            stats.setPercPesoUtilizado(((Number) valores[percPesoUtilizadoInd]).doubleValue());
        }
        if ((percVolumeUtilizadoInd >= 0 && valores[percVolumeUtilizadoInd] != null)) {
            stats.setPercVolumeUtilizado(((Number) valores[percVolumeUtilizadoInd]).doubleValue());
        }
        // Decodes the bytes with the platform default charset, splits the text with ToolString and
        // adds each piece to the linked grade ids as a Long. A piece that is not a valid long
        // makes Long.valueOf throw NumberFormatException, which aborts the row.
        if ((idsGradesVinculadasInd >= 0 && valores[idsGradesVinculadasInd] != null)) {
            byte[] dataByte = (byte[]) valores[idsGradesVinculadasInd];
            if (dataByte != null) {
                String ids = new String(dataByte);
                String[] data = ToolString.splitString(ids);
                for (String gradeId : data) {
                    stats.getIdGradesCoresVinculadas().add(Long.valueOf(gradeId));
                }
            }
        }
        return stats;
    }

    /**
     * Every row was already built in transformTuple, so the list is returned as is.
     */
    @Override
    public List transformList(List lista) {
        return lista;
    }
}
