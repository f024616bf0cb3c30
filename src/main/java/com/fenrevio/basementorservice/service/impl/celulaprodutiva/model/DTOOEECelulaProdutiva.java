/*
 * Holds a nested, computation-free result tree for one productive cell: the cell's totals and
 * percentages, a list of equipment entries, and per-day entries that in turn hold per-product
 * entries, each with its own list of apontamentos. The per-day type is shared, so coletasDia
 * appears both directly under the cell and under each equipment. Every field carries a
 * ToMapProperty key whose suffix mostly marks its level (_CELULA, _EQUIPAMENTO, _DIA, _PROD,
 * _APONT), which keeps keys such as the production-time one distinct across levels. Callers fill
 * every value through the Lombok-generated setters.
 */
package com.fenrevio.basementorservice.service.impl.celulaprodutiva.model;

import com.fenrevio.basementortools.tools.map.annotations.ToMapProperty;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class DTOOEECelulaProdutiva {

    /**
     * Identifier and name have no initializer and stay null until set.
     */
    @ToMapProperty(value = "F_ID_CELULA")
    private Long identificador;
    @ToMapProperty(value = "F_NOME_CELULA")
    private String descricao;
    @ToMapProperty(value = "F_TEMPO_PRODUCAO_CELULA")
    private Double tempoProducao = 0.0;
    @ToMapProperty(value = "F_TEMPO_PLANEJADO_CELULA")
    private Double tempoPlanejado = 0.0;
    @ToMapProperty(value = "F_QTD_REFUGO_CELULA")
    private Double quantidadeRefugo = 0.0;
    @ToMapProperty(value = "F_QTD_PRODUZIDA_CELULA")
    private Double quantidadeProduzida = 0.0;
    @ToMapProperty(value = "F_QTD_ESPERADA_CELULA")
    private Double quantidadeEsperada = 0.0;
    @ToMapProperty(value = "F_PERC_DISPONIBILIDADE_CELULA")
    private Double percDisponibilidade = 0.0;
    @ToMapProperty(value = "F_PERC_QUALIDADE_CELULA")
    private Double percQualidade = 0.0;
    @ToMapProperty(value = "F_PERC_PERFORMANCE_CELULA")
    private Double percPerformance = 0.0;
    @ToMapProperty(value = "F_PERC_OEE_CELULA")
    private Double percOee = 0.0;
    @ToMapProperty(value = "F_EQUIPAMENTOS_CELULA")
    private List<DTOOEEEquipamento> equipamentos = new LinkedList<>();
    @ToMapProperty(value = "F_COLETAS_DIA_CELULA")
    private List<DTOOeeColetasDia> coletasDia = new LinkedList<>();

    /**
     * Each equipment carries the cell-level totals and percentages plus sensor and data-collection
     * identifiers.
     */
    @Data
    public static class DTOOEEEquipamento {

        @ToMapProperty(value = "F_ID_EQUIPAMENTO")
        private Long idEquipamento;
        @ToMapProperty(value = "F_COD_EQUIPAMENTO")
        private String codEquipamento;
        @ToMapProperty(value = "F_NOME_EQUIPAMENTO")
        private String descricao;
        @ToMapProperty(value = "F_ID_SENSOR_EQUIPAMENTO")
        private Long idSensor;
        @ToMapProperty(value = "F_SIGLA_SENSOR_EQUIPAMENTO")
        private String siglaSensor;
        @ToMapProperty(value = "F_ID_TIPO_COLETA_DADOS_EQUIPAMENTO")
        private Long idTipoColetaDados;
        @ToMapProperty(value = "F_COLETA_DADOS_EQUIPAMENTO")
        private String coletaDados;
        @ToMapProperty(value = "F_TEMPO_PRODUCAO_EQUIPAMENTO")
        private Double tempoProducao = 0.0;
        @ToMapProperty(value = "F_TEMPO_PLANEJADO_EQUIPAMENTO")
        private Double tempoPlanejado = 0.0;
        @ToMapProperty(value = "F_QTD_REFUGO_EQUIPAMENTO")
        private Double quantidadeRefugo = 0.0;
        @ToMapProperty(value = "F_QTD_PRODUZIDA_EQUIPAMENTO")
        private Double quantidadeProduzida = 0.0;
        @ToMapProperty(value = "F_QTD_ESPERADA_EQUIPAMENTO")
        private Double quantidadeEsperada = 0.0;
        @ToMapProperty(value = "F_PERC_DISPONIBILIDADE_EQUIPAMENTO")
        private Double percDisponibilidade = 0.0;
        @ToMapProperty(value = "F_PERC_QUALIDADE_EQUIPAMENTO")
        private Double percQualidade = 0.0;
        @ToMapProperty(value = "F_PERC_PERFORMANCE_EQUIPAMENTO")
        private Double percPerformance = 0.0;
        @ToMapProperty(value = "F_PERC_OEE_EQUIPAMENTO")
        private Double percOee = 0.0;
        @ToMapProperty(value = "F_COLETAS_DIA_EQUIPAMENTO")
        private List<DTOOeeColetasDia> coletasDia = new LinkedList<>();

    }

    @Data
    public static class DTOOeeColetasDia {
        @ToMapProperty(value = "F_DATA_DIA")
        private Date dataColeta;
        @ToMapProperty(value = "F_TEMPO_PRODUCAO_DIA")
        private Double tempoProducao = 0.0;
        @ToMapProperty(value = "F_TEMPO_PLANEJADO_DIA")
        private Double tempoPlanejado = 0.0;
        @ToMapProperty(value = "F_QTD_REFUGO_DIA")
        private Double quantidadeRefugo = 0.0;
        @ToMapProperty(value = "F_QTD_PRODUZIDA_DIA")
        private Double quantidadeProduzida = 0.0;
        @ToMapProperty(value = "F_QTD_ESPERADA_DIA")
        private Double quantidadeEsperada = 0.0;
        @ToMapProperty(value = "F_PERC_DISPONIBILIDADE_DIA")
        private Double percDisponibilidade = 0.0;
        @ToMapProperty(value = "F_PERC_QUALIDADE_DIA")
        private Double percQualidade = 0.0;
        @ToMapProperty(value = "F_PERC_PERFORMANCE_DIA")
        private Double percPerformance = 0.0;
        @ToMapProperty(value = "F_PERC_OEE_DIA")
        private Double percOee = 0.0;
        /**
         * Holds product entries, yet its key ends in _DIA like the other fields of this level.
         */
        @ToMapProperty(value = "F_PRODUCOES_DIA")
        private List<DTOOeeProducoesProdutosDia> producoesProdutos = new LinkedList<>();

    }

    /**
     * Unlike the levels above, a product entry has tempoEsperado instead of tempoPlanejado and
     * carries only quality and performance percentages, with no availability or OEE field.
     */
    @Data
    public static class DTOOeeProducoesProdutosDia {
        @ToMapProperty(value = "F_ID_PROD")
        private Long identificador;
        @ToMapProperty(value = "F_COD_AUXILIAR_PROD")
        private String codigoAuxiliar;
        @ToMapProperty(value = "F_NOME_PRODUTO_PROD")
        private String produto;
        @ToMapProperty(value = "F_UNIDADE_MEDIDA_PROD")
        private String unidadeMedida;
        @ToMapProperty(value = "F_TEMPO_PRODUCAO_PROD")
        private Double tempoProducao = 0.0;
        @ToMapProperty(value = "F_TEMPO_ESPERADO_PROD")
        private Double tempoEsperado = 0.0;
        @ToMapProperty(value = "F_QTD_REFUGO_PROD")
        private Double quantidadeRefugo = 0.0;
        @ToMapProperty(value = "F_QTD_PRODUZIDA_PROD")
        private Double quantidadeProduzida = 0.0;
        @ToMapProperty(value = "F_QTD_ESPERADA_PROD")
        private Double quantidadeEsperada = 0.0;
        @ToMapProperty(value = "F_PERC_QUALIDADE_PROD")
        private Double percQualidade = 0.0;
        @ToMapProperty(value = "F_PERC_PERFORMANCE_PROD")
        private Double percPerformance = 0.0;
        @ToMapProperty(value = "F_APONTAMENTOS_DIA")
        private List<DTOOeeApontamentos> apontamentos = new LinkedList<>();

    }

    /**
     * Leaf of the tree: no nested list and no percentages, only quantities and hours.
     */
    @Data
    public static class DTOOeeApontamentos {
        @ToMapProperty(value = "F_TIPO_PRODUCAO_APONT")
        private Short tipoProducao;
        @ToMapProperty(value = "F_QTD_PRODUZIDA_APONT")
        private Double quantidadeProduzida = 0.0;
        @ToMapProperty(value = "F_QTD_ESPERADA_APONT")
        private Double quantidadeEsperada = 0.0;
        @ToMapProperty(value = "F_HORAS_PROD_APONT")
        private Double horasProducao = 0.0;
        @ToMapProperty(value = "F_HORAS_PROD_ROTEIRO_APONT")
        private Double horasProducaoRoteiro = 0.0;

    }

}
