/*
 * Computes OEE indicators (availability, performance, quality and their product, as 0–100
 * percentages) for each active production cell of an enterprise over a date range. calcularOEE
 * builds a DTO tree per cell in a fixed order: planned working days first, then production-time
 * events, then production and scrap records grouped by day and product.
 * calcularIndicadoresTipoCelula then walks each tree bottom-up, from records to products to days
 * to the cell. Days are matched by date through TMethods.isEquals, and a date found in events or
 * records but not in the plan gets a new day entry with zero planned time.
 */
package com.fenrevio.basementorservice.service.impl.celulaprodutiva;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapEvtProducaoQtd;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapEvtProducaoTipoEvento;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod.ServiceEventoOsProducaoLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.planejtempotrabalhopcp.ServicePlanejTempoTrabalhoPCPImpl;
import com.fenrevio.basementortools.tools.map.annotations.ToMapProperty;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ServiceDesempenhoOEECelProdutivaImpl extends ServiceGenericImpl {

    final ServiceCelulaProdutivaImpl serviceCelulaProdutivaImpl;
    final ServiceEventoOsProducaoLinhaProdImpl serviceEventoOSProducaoImpl;
    final ServicePlanejTempoTrabalhoPCPImpl servicePlanejamentoTempoImpl;

    /**
     * Returns an empty list when the enterprise id does not resolve. Only the dates, idEmpresa,
     * filtrarCelulaProdutiva and idCelulasProdutivas of the params are read in this class; the
     * other filters have no effect on the result.
     */
    public List<DTOOEECelulaProdutiva> calcularOEE(DTOOEEParams params) {
        Empresa emp = getSharedData().getEmpresa(params.getIdEmpresa());
        if (emp == null) {
            return new LinkedList<>();
        }
        // The cell filter flag and id list are passed through unchanged; the filtering itself
        // happens in getCelulasAtivas.
        List<CelulaProdutiva> celulas = serviceCelulaProdutivaImpl.getCelulasAtivas(
                emp, params.getFiltrarCelulaProdutiva(), params.getIdCelulasProdutivas()
        );
        List<DTOOEECelulaProdutiva> celulasProdutivas = new LinkedList<>();
        for (CelulaProdutiva celula : celulas) {
            DTOOEECelulaProdutiva dto = new DTOOEECelulaProdutiva();
            dto.setDescricao(celula.getDescricao());
            dto.setIdentificador(celula.getIdentificador());
            // The DTO is added to the result before it is filled; the put methods mutate the same
            // object, so the list order follows the order of the returned cells.
            celulasProdutivas.add(dto);
            // Order matters: planned days are created first so the two following steps attach
            // their data to existing days instead of creating planless ones.
            putTempoProgramadoCelula(celula, dto, params);
            putTemposProducoesCelula(celula, dto, params);
            putProducoesCelula(celula, dto, params);
        }
        // Runs once, after every cell's tree is complete. calcularDia adds into day totals, so a
        // second run over the same trees would double the quantities.
        calcularIndicadoresTipoCelula(celulasProdutivas);
        return celulasProdutivas;
    }

    /**
     * Appends one day entry per planned day, with tempoPlanejado taken from the day's working
     * hours. No duplicate check is made here: if the planning service returned the same date
     * twice, the cell would get two entries, and later lookups would find only the first.
     */
    private void putTempoProgramadoCelula(CelulaProdutiva celula, DTOOEECelulaProdutiva dtoCelula, DTOOEEParams params) {
        List<DiaPlanejTempoTrabalhoPCP> diasTrabalho = servicePlanejamentoTempoImpl.getDiasTrabalhoPlanejados(
                celula, params.getDataInicial(), params.getDataFinal()
        );
        int nrDias = 0;
        for (DiaPlanejTempoTrabalhoPCP dia : diasTrabalho) {
            DTOOEECelulaProdutiva.DTOOeeColetasDia dto = new DTOOEECelulaProdutiva.DTOOeeColetasDia();
            dto.setDataColeta(dia.getDia());
            dto.setTempoPlanejado(dia.getNumeroHorasTrab());
            dtoCelula.getColetasDia().add(dto);
            nrDias++;
        }
    }

    /**
     * Fetches event records for the cell and date range with fixed short arguments, then sums
     * HORAS_EVENTO into the matching day's tempoProducao for events whose type code is 0. Example:
     * two code-0 events of 2.5 and 1.5 hours on the same date give that day 4.0.
     */
    private void putTemposProducoesCelula(CelulaProdutiva celula, DTOOEECelulaProdutiva dtoCelula, DTOOEEParams params) {
        List<GenericMapValues<GenMapEvtProducaoTipoEvento>> eventos = serviceEventoOSProducaoImpl.getApontamentosTipoEvento(
                (short) 1,
                celula.getIdentificador(),
                params.getDataInicial(),
                params.getDataFinal(),
                (short) 5,
                (short) 0
        );
        for (GenericMapValues<GenMapEvtProducaoTipoEvento> evento : eventos) {
            int tipoEvento = evento.getInteger(GenMapEvtProducaoTipoEvento.CODIGO_TIPO_EVENTO);
            // Events with any other type code are skipped.
            if (TMethods.isEquals(tipoEvento, 0)) {
                // Linear search over the cell's days; the first day whose date equals the event
                // date, as judged by TMethods.isEquals, is used.
                Optional<DTOOEECelulaProdutiva.DTOOeeColetasDia> foundDia = dtoCelula.getColetasDia().stream()
                        .filter(i -> TMethods.isEquals(i.getDataColeta(), evento.getDate(GenMapEvtProducaoTipoEvento.DATA))).findFirst();
                DTOOEECelulaProdutiva.DTOOeeColetasDia dia;
                // A date absent from the plan gets a new day with tempoPlanejado left at 0.0, so
                // calcularDia leaves its availability at 0.
                if (!foundDia.isPresent()) {
                    dia = new DTOOEECelulaProdutiva.DTOOeeColetasDia();
                    dia.setDataColeta(evento.getDate(GenMapEvtProducaoTipoEvento.DATA));
                    dtoCelula.getColetasDia().add(dia);
                } else {
                    dia = foundDia.get();
                }
                // The default of 0.0 on tempoProducao keeps this unboxed addition from meeting a
                // null.
                dia.setTempoProducao(dia.getTempoProducao() + evento.getDouble(GenMapEvtProducaoTipoEvento.HORAS_EVENTO));
            }
        }
    }

    /**
     * Loads production records and scrap records for the cell and range, merges them, and files
     * each one as an apontamento under its day and product. Production comes from
     * getApontamentosProducaoQtd with PRODUCAO and a false final flag; scrap comes from
     * getApontamentosProducaoProdSubosQtd with REFUGO and a true flag.
     */
    private void putProducoesCelula(CelulaProdutiva celula, DTOOEECelulaProdutiva dtoCelula, DTOOEEParams params) {
        List<GenericMapValues<GenMapEvtProducaoQtd>> producoes = serviceEventoOSProducaoImpl.getApontamentosProducaoQtd(
                (short) 1,
                celula.getIdentificador(),
                (short) 0,
                0L,
                (short) 1,
                EnumConstTipoProducao.PRODUCAO,
                params.getDataInicial(),
                params.getDataFinal(),
                false
        );
        List<GenericMapValues<GenMapEvtProducaoQtd>> refugos = serviceEventoOSProducaoImpl.getApontamentosProducaoProdSubosQtd(
                (short) 1,
                celula.getIdentificador(),
                (short) 0,
                0L,
                (short) 1,
                EnumConstTipoProducao.REFUGO,
                params.getDataInicial(),
                params.getDataFinal(),
                true
        );
        // Scrap records are appended to the list returned for production; grouping does not depend
        // on this order, since every record is placed by date and product id.
        producoes.addAll(refugos);
        for (GenericMapValues<GenMapEvtProducaoQtd> producao : producoes) {
            Optional<DTOOEECelulaProdutiva.DTOOeeColetasDia> foundDia = dtoCelula.getColetasDia().stream()
                    .filter(i -> TMethods.isEquals(i.getDataColeta(), producao.getDate(GenMapEvtProducaoQtd.DATA))).findFirst();
            DTOOEECelulaProdutiva.DTOOeeColetasDia dia;
            if (!foundDia.isPresent()) {
                dia = new DTOOEECelulaProdutiva.DTOOeeColetasDia();
                dia.setDataColeta(producao.getDate(GenMapEvtProducaoQtd.DATA));
                dtoCelula.getColetasDia().add(dia);
            } else {
                dia = foundDia.get();
            }
            // Products within a day are keyed by product id; code, name and unit are copied from
            // the first record seen for that id and never updated by later ones.
            Optional<DTOOEECelulaProdutiva.DTOOeeProducoesProdutosDia> foundProduto = dia.getProducoesProdutos().stream()
                    .filter(i -> TMethods.isEquals(i.getIdentificador(), producao.getLong(GenMapEvtProducaoQtd.ID_PRODUTO))).findFirst();
            DTOOEECelulaProdutiva.DTOOeeProducoesProdutosDia produtoDia;
            if (!foundProduto.isPresent()) {
                produtoDia = new DTOOEECelulaProdutiva.DTOOeeProducoesProdutosDia();
                produtoDia.setCodigoAuxiliar(producao.getString(GenMapEvtProducaoQtd.CODIGO_AUX_PRODUTO));
                produtoDia.setIdentificador(producao.getLong(GenMapEvtProducaoQtd.ID_PRODUTO));
                produtoDia.setProduto(producao.getString(GenMapEvtProducaoQtd.PRODUTO));
                produtoDia.setUnidadeMedida(producao.getString(GenMapEvtProducaoQtd.UN_PRODUTO));
                dia.getProducoesProdutos().add(produtoDia);
            } else {
                produtoDia = foundProduto.get();
            }
            // Each record stays a separate apontamento with its type kept, so calcularDia can tell
            // production from scrap. quantidadeEsperada keeps its 0.0 default until calcularDia
            // computes it.
            DTOOEECelulaProdutiva.DTOOeeApontamentos apontamento = new DTOOEECelulaProdutiva.DTOOeeApontamentos();
            apontamento.setHorasProducao(producao.getDouble(GenMapEvtProducaoQtd.HORA_PRODUCAO));
            apontamento.setHorasProducaoRoteiro(producao.getDouble(GenMapEvtProducaoQtd.HORA_PRODUCAO_ROTEIRO));
            apontamento.setQuantidadeProduzida(producao.getDouble(GenMapEvtProducaoQtd.QUANTIDADE_TOTAL));
            apontamento.setTipoProducao(producao.getShort(GenMapEvtProducaoQtd.TIPO_PRODUCAO));
            produtoDia.getApontamentos().add(apontamento);
        }
    }

    /**
     * For each cell, computes every day, sums the days' quantities into the cell, and averages the
     * daily percentages. Example: days with performance 80 and 100 give the cell 90.
     */
    private void calcularIndicadoresTipoCelula(List<DTOOEECelulaProdutiva> celulasProdutivas) {
        for (DTOOEECelulaProdutiva celula : celulasProdutivas) {
            double percPerformance = 0d;
            double percDisponibilidade = 0d;
            double percQualidade = 0d;

            double quantidadeEsperada = 0d;
            double quantidadeProduzida = 0d;
            double quantidadeRefugo = 0d;
            for (DTOOEECelulaProdutiva.DTOOeeColetasDia dia : celula.getColetasDia()) {
                // Must run before the day's values are read, because calcularDia is what fills
                // them.
                calcularDia(dia);
                percPerformance += dia.getPercPerformance();
                percDisponibilidade += dia.getPercDisponibilidade();
                percQualidade += dia.getPercQualidade();

                quantidadeEsperada += dia.getQuantidadeEsperada();
                quantidadeProduzida += dia.getQuantidadeProduzida();
                quantidadeRefugo += dia.getQuantidadeRefugo();
            }
            celula.setQuantidadeEsperada(quantidadeEsperada);
            celula.setQuantidadeProduzida(quantidadeProduzida);
            celula.setQuantidadeRefugo(quantidadeRefugo);
            // Summed daily percentages are divided by the number of days, or by 1 when there are
            // none, so the cell value is the average across days.
            int contador = !celula.getColetasDia().isEmpty() ? celula.getColetasDia().size() : 1;
            celula.setPercPerformance(percPerformance / contador);
            celula.setPercDisponibilidade(percDisponibilidade / contador);
            celula.setPercQualidade(percQualidade / contador);
            // Cell OEE is the product of the averaged components, not an average of the daily OEE
            // values. Example: availability 90, performance 80, quality 95 give 0.9 × 0.8 × 0.95 ×
            // 100 = 68.4.
            celula.setPercOee((celula.getPercDisponibilidade() / 100) * (celula.getPercPerformance() / 100) * (celula.getPercQualidade() / 100) * 100);
        }
    }

    /**
     * Aggregates a day's records per product, then the products into the day. Each production
     * record's expected quantity is its rate over route hours times actual hours. Example: 120
     * units with 2 route hours and 3 actual hours expect 120 / 2 × 3 = 180, giving performance 120
     * / 180 × 100 ≈ 66.7.
     */
    private void calcularDia(DTOOEECelulaProdutiva.DTOOeeColetasDia dia) {
        double percPerformanceDia = 0d;
        double percQualidadeDia = 0d;
        double tempoProducao = 0d;
        for (DTOOEECelulaProdutiva.DTOOeeProducoesProdutosDia produto : dia.getProducoesProdutos()) {
            double quantidadeEsperadaProd = 0d;
            double quantidadeProduzidaProd = 0d;
            double quantidadeRefugoProd = 0d;

            double tempoEsperadoProd = 0d;
            double tempoProducaoProd = 0d;
            for (DTOOEECelulaProdutiva.DTOOeeApontamentos apontamento : produto.getApontamentos()) {
                // A record whose type equals the PRODUCAO value counts as production; every other
                // type, including REFUGO, falls into the scrap branch.
                if (ToolMethods.isEquals(EnumConstTipoProducao.PRODUCAO.getValue(), apontamento.getTipoProducao())) {
                    // Skipping zero route hours avoids a division by zero; such a record keeps an
                    // expected quantity of 0.0 and adds nothing to the product's expected total.
                    if (apontamento.getHorasProducaoRoteiro() > 0) {
                        apontamento.setQuantidadeEsperada(
                                (apontamento.getQuantidadeProduzida() / apontamento.getHorasProducaoRoteiro()) * apontamento.getHorasProducao()
                        );
                    }
                    quantidadeProduzidaProd += apontamento.getQuantidadeProduzida();
                    quantidadeEsperadaProd += apontamento.getQuantidadeEsperada();

                    tempoEsperadoProd += apontamento.getHorasProducaoRoteiro();
                    tempoProducaoProd += apontamento.getHorasProducao();
                } else {
                    // Scrap records add only their quantity; their hours count toward neither
                    // production nor expected time.
                    quantidadeRefugoProd += apontamento.getQuantidadeProduzida();
                }
            }
            produto.setQuantidadeEsperada(quantidadeEsperadaProd);
            produto.setQuantidadeProduzida(quantidadeProduzidaProd);
            produto.setQuantidadeRefugo(quantidadeRefugoProd);
            // Adds to the day's running totals, which start at 0.0, so quantities from every
            // product of the day accumulate here.
            dia.setQuantidadeEsperada(dia.getQuantidadeEsperada() + quantidadeEsperadaProd);
            dia.setQuantidadeProduzida(dia.getQuantidadeProduzida() + quantidadeProduzidaProd);
            dia.setQuantidadeRefugo(dia.getQuantidadeRefugo() + quantidadeRefugoProd);

            produto.setTempoProducao(tempoProducaoProd);
            produto.setTempoEsperado(tempoEsperadoProd);

            // With no expected quantity, product performance keeps its 0.0 default.
            if (produto.getQuantidadeEsperada() > 0) {
                produto.setPercPerformance((produto.getQuantidadeProduzida() / produto.getQuantidadeEsperada()) * 100);
            }
            // Quality is good units over good plus scrap. Example: 95 produced and 5 scrapped give
            // 95 / 100 × 100 = 95; with neither, quality stays 0.0.
            if ((produto.getQuantidadeProduzida() + produto.getQuantidadeRefugo()) > 0) {
                produto.setPercQualidade((produto.getQuantidadeProduzida() / (produto.getQuantidadeProduzida() + produto.getQuantidadeRefugo())) * 100);
            }

            percPerformanceDia += produto.getPercPerformance();
            percQualidadeDia += produto.getPercQualidade();
            tempoProducao += produto.getTempoProducao();
        }
        // Day quality and performance are plain means over products, unweighted by volume:
        // products at 50 and 100 give 75 whatever their quantities. A day with no products divides
        // by 1 and keeps 0.
        int contador = !dia.getProducoesProdutos().isEmpty() ? dia.getProducoesProdutos().size() : 1;
        // The day's production time is set to the sum of its products' production hours, and
        // availability below is computed from that sum.
        dia.setTempoProducao(tempoProducao);
        dia.setPercQualidade(percQualidadeDia / contador);
        dia.setPercPerformance(percPerformanceDia / contador);
        // Availability is production hours over planned hours, with no upper cap. Example: 6 of 8
        // hours give 75; days without planned time keep 0.
        if (dia.getTempoPlanejado() > 0) {
            dia.setPercDisponibilidade((dia.getTempoProducao() / dia.getTempoPlanejado()) * 100);
        }
        // Daily OEE multiplies the three fractions and rescales to a percentage; any component at
        // 0 makes it 0.
        dia.setPercOee((dia.getPercDisponibilidade() / 100) * (dia.getPercPerformance() / 100) * (dia.getPercQualidade() / 100) * 100);
    }

    @Data
    public static class DTOOEEParams {
        private Date dataInicial;
        private Date dataFinal;

        private Long idEmpresa;

        private Short tipoOrigemTempoPlanejado;
        private Short tipoOrigemTempoProducao;
        private Short tipoAnaliseCelEquip;

        private Short filtrarCelulaProdutiva;
        private List<Long> idCelulasProdutivas = new LinkedList<>();

        private Short filtrarEquipamentos;
        private List<Long> idEquipamentos = new LinkedList<>();

        private Short filtrarCentroCusto;
        private List<Long> idCentrosCusto = new LinkedList<>();

        private Short filtrarFabricantes;
        private List<Long> idFabricantes = new LinkedList<>();

        private Short filtrarFornecedores;
        private List<Long> idFornecedores = new LinkedList<>();

        private Short filtrarEmpresaProprietarias;
        private List<Long> idEmpresasProprietarias = new LinkedList<>();

        private Short filtrarTipoEquipamento;
        private List<Long> idTipoEquipamentos = new LinkedList<>();

    }

    /**
     * Root of the result tree for one cell. The numeric fields default to 0.0 and the lists start
     * empty, so the unboxed additions and list appends in this class never meet a null.
     * ToMapProperty attaches a key to each field.
     */
    @Data
    public static class DTOOEECelulaProdutiva {
        @ToMapProperty("F_ID_CELULA")
        private Long identificador;
        @ToMapProperty("F_NOME_CELULA")
        private String descricao;

        @ToMapProperty("F_TEMPO_PRODUCAO_CELULA")
        private Double tempoProducao = 0.0;
        @ToMapProperty("F_TEMPO_PLANEJADO_CELULA")
        private Double tempoPlanejado = 0.0;
        @ToMapProperty("F_QTD_REFUGO_CELULA")
        private Double quantidadeRefugo = 0.0;
        @ToMapProperty("F_QTD_PRODUZIDA_CELULA")
        private Double quantidadeProduzida = 0.0;
        @ToMapProperty("F_QTD_ESPERADA_CELULA")
        private Double quantidadeEsperada = 0.0;

        @ToMapProperty("F_PERC_DISPONIBILIDADE_CELULA")
        private Double percDisponibilidade = 0.0;
        @ToMapProperty("F_PERC_QUALIDADE_CELULA")
        private Double percQualidade = 0.0;
        @ToMapProperty("F_PERC_PERFORMANCE_CELULA")
        private Double percPerformance = 0.0;
        @ToMapProperty("F_PERC_OEE_CELULA")
        private Double percOee = 0.0;

        @ToMapProperty("F_EQUIPAMENTOS_CELULA")
        private List<DTOOEEEquipamento> equipamentos = new LinkedList<>();
        @ToMapProperty("F_COLETAS_DIA_CELULA")
        private List<DTOOeeColetasDia> coletasDia = new LinkedList<>();

        /**
         * Per-equipment block with the same quantity, time and percentage fields as the cell, plus
         * its own day list.
         */
        @Data
        public static class DTOOEEEquipamento {
            @ToMapProperty("F_ID_EQUIPAMENTO")
            private Long idEquipamento;
            @ToMapProperty("F_COD_EQUIPAMENTO")
            private String codEquipamento;
            @ToMapProperty("F_NOME_EQUIPAMENTO")
            private String descricao;

            @ToMapProperty("F_ID_SENSOR_EQUIPAMENTO")
            private Long idSensor;
            @ToMapProperty("F_SIGLA_SENSOR_EQUIPAMENTO")
            private String siglaSensor;

            @ToMapProperty("F_ID_TIPO_COLETA_DADOS_EQUIPAMENTO")
            private Long idTipoColetaDados;
            @ToMapProperty("F_COLETA_DADOS_EQUIPAMENTO")
            private String coletaDados;

            @ToMapProperty("F_TEMPO_PRODUCAO_EQUIPAMENTO")
            private Double tempoProducao = 0.0;
            @ToMapProperty("F_TEMPO_PLANEJADO_EQUIPAMENTO")
            private Double tempoPlanejado = 0.0;
            @ToMapProperty("F_QTD_REFUGO_EQUIPAMENTO")
            private Double quantidadeRefugo = 0.0;
            @ToMapProperty("F_QTD_PRODUZIDA_EQUIPAMENTO")
            private Double quantidadeProduzida = 0.0;
            @ToMapProperty("F_QTD_ESPERADA_EQUIPAMENTO")
            private Double quantidadeEsperada = 0.0;

            @ToMapProperty("F_PERC_DISPONIBILIDADE_EQUIPAMENTO")
            private Double percDisponibilidade = 0.0;
            @ToMapProperty("F_PERC_QUALIDADE_EQUIPAMENTO")
            private Double percQualidade = 0.0;
            @ToMapProperty("F_PERC_PERFORMANCE_EQUIPAMENTO")
            private Double percPerformance = 0.0;
            @ToMapProperty("F_PERC_OEE_EQUIPAMENTO")
            private Double percOee = 0.0;

            @ToMapProperty("F_COLETAS_DIA_EQUIPAMENTO")
            private List<DTOOeeColetasDia> coletasDia = new LinkedList<>();
        }

        /**
         * One entry per date within a cell, holding planned and produced time, summed quantities,
         * daily percentages and the products made that day.
         */
        @Data
        public static class DTOOeeColetasDia {
            @ToMapProperty("F_DATA_DIA")
            private Date dataColeta;

            @ToMapProperty("F_TEMPO_PRODUCAO_DIA")
            private Double tempoProducao = 0.0;
            @ToMapProperty("F_TEMPO_PLANEJADO_DIA")
            private Double tempoPlanejado = 0.0;
            @ToMapProperty("F_QTD_REFUGO_DIA")
            private Double quantidadeRefugo = 0.0;
            @ToMapProperty("F_QTD_PRODUZIDA_DIA")
            private Double quantidadeProduzida = 0.0;
            @ToMapProperty("F_QTD_ESPERADA_DIA")
            private Double quantidadeEsperada = 0.0;

            @ToMapProperty("F_PERC_DISPONIBILIDADE_DIA")
            private Double percDisponibilidade = 0.0;
            @ToMapProperty("F_PERC_QUALIDADE_DIA")
            private Double percQualidade = 0.0;
            @ToMapProperty("F_PERC_PERFORMANCE_DIA")
            private Double percPerformance = 0.0;
            @ToMapProperty("F_PERC_OEE_DIA")
            private Double percOee = 0.0;

            @ToMapProperty("F_PRODUCOES_DIA")
            private List<DTOOeeProducoesProdutosDia> producoesProdutos = new LinkedList<>();
        }

        /**
         * One product within a day, keyed by identificador, the product id. Totals and percentages
         * are written by calcularDia from its apontamentos.
         */
        @Data
        public static class DTOOeeProducoesProdutosDia {
            @ToMapProperty("F_ID_PROD")
            private Long identificador;
            @ToMapProperty("F_COD_AUXILIAR_PROD")
            private String codigoAuxiliar;
            @ToMapProperty("F_NOME_PRODUTO_PROD")
            private String produto;
            @ToMapProperty("F_UNIDADE_MEDIDA_PROD")
            private String unidadeMedida;

            @ToMapProperty("F_TEMPO_PRODUCAO_PROD")
            private Double tempoProducao = 0.0;
            @ToMapProperty("F_TEMPO_ESPERADO_PROD")
            private Double tempoEsperado = 0.0;
            @ToMapProperty("F_QTD_REFUGO_PROD")
            private Double quantidadeRefugo = 0.0;
            @ToMapProperty("F_QTD_PRODUZIDA_PROD")
            private Double quantidadeProduzida = 0.0;
            @ToMapProperty("F_QTD_ESPERADA_PROD")
            private Double quantidadeEsperada = 0.0;

            @ToMapProperty("F_PERC_QUALIDADE_PROD")
            private Double percQualidade = 0.0;
            @ToMapProperty("F_PERC_PERFORMANCE_PROD")
            private Double percPerformance = 0.0;

            @ToMapProperty("F_APONTAMENTOS_DIA")
            private List<DTOOeeApontamentos> apontamentos = new LinkedList<>();
        }

        /**
         * A single production or scrap record; quantidadeEsperada is set by calcularDia only for
         * production records with positive route hours.
         */
        @Data
        public static class DTOOeeApontamentos {
            @ToMapProperty("F_TIPO_PRODUCAO_APONT")
            private Short tipoProducao;
            @ToMapProperty("F_QTD_PRODUZIDA_APONT")
            private Double quantidadeProduzida = 0.0;
            @ToMapProperty("F_QTD_ESPERADA_APONT")
            private Double quantidadeEsperada = 0.0;
            @ToMapProperty("F_HORAS_PROD_APONT")
            private Double horasProducao = 0.0;
            @ToMapProperty("F_HORAS_PROD_ROTEIRO_APONT")
            private Double horasProducaoRoteiro = 0.0;

        }


    }

}
