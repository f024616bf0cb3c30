/*
 * Computes OEE indicators per equipment and per productive cell for a company over a date range.
 * calcularOEE loads the active cells and their filtered equipment. For each equipment it fills a
 * shared list of day entries in three passes: planned working days with planned time, then
 * production and scrap records grouped by day and product, then, optionally, IoT-collected
 * production time. Only after every cell is filled does calcularIndicadoresTipoEquipamentos
 * compute the percentages bottom-up: product, day, equipment, cell. Each level averages the level
 * below and takes OEE as availability times performance times quality.
 */
package com.fenrevio.basementorservice.service.impl.celulaprodutiva;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.CelulaProdutivaEquipamento;
import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoSensorIOT;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapColetaDadosDiariaIOT;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapEvtProducaoQtd;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.coletadadosativo.ServiceColetaDadosAtivoImpl;
import com.fenrevio.basementorservice.service.impl.equipcoletadadosativoiot.ServiceEquipColetaDadosAtivoIOTImpl;
import com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod.ServiceEventoOsProducaoLinhaProdImpl;
import com.fenrevio.basementorservice.service.impl.planejtempotrabalhopcp.ServicePlanejTempoTrabalhoPCPImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

/*POR EQUIPAMENTO
 * Os indicadores do equipamento são a média dos indicadores diários do equipamento;
 * os da célula produtiva são a média dos indicadores dos seus equipamentos.
 * */
@Service
public class ServiceDesempenhoOEEEquipamentoImpl extends ServiceGenericImpl {

    /**
     * Collaborators injected through the constructor. The cell service supplies both the cells and
     * their equipment. The others supply planned working days, production records, an equipment's
     * IoT sensor and its daily readings.
     */
    final ServiceCelulaProdutivaImpl servicePcpCelulaProd;
    final ServiceEventoOsProducaoLinhaProdImpl serviceEventoOSProducao;
    final ServicePlanejTempoTrabalhoPCPImpl servicePlanejTempoTrabalho;
    final ServiceEquipColetaDadosAtivoIOTImpl serviceEquipColetaDadosAtivoIOT;
    final ServiceColetaDadosAtivoImpl serviceColetaDadosAtivo;

    public ServiceDesempenhoOEEEquipamentoImpl(ServiceCelulaProdutivaImpl servicePcpCelulaProd, ServiceEventoOsProducaoLinhaProdImpl serviceEventoOSProducao, ServicePlanejTempoTrabalhoPCPImpl servicePlanejTempoTrabalho, ServiceEquipColetaDadosAtivoIOTImpl serviceEquipColetaDadosAtivoIOT, ServiceColetaDadosAtivoImpl serviceColetaDadosAtivo) {
        this.servicePcpCelulaProd = servicePcpCelulaProd;
        this.serviceEventoOSProducao = serviceEventoOSProducao;
        this.servicePlanejTempoTrabalho = servicePlanejTempoTrabalho;
        this.serviceEquipColetaDadosAtivoIOT = serviceEquipColetaDadosAtivoIOT;
        this.serviceColetaDadosAtivo = serviceColetaDadosAtivo;
    }

    /**
     * The first three codes are compared with the request's tipoOrigemTempoPlanejado and the last
     * two with tipoOrigemTempoProducao. Both groups start at 1, so the same number means a
     * different source in each group.
     */
    private final Short P_TEMPO_PLANEJADO_PCP = 1;
    private final Short P_TEMPO_PLANEJADO_EQUIP_IOT_DISPONIBILIDADE = 2;
    private final Short P_TEMPO_PLANEJADO_EQUIP_IOT_EXPECTATIVA = 3;
    private final Short P_TEMPO_PRODUCAO_PCP = 1;
    private final Short P_TEMPO_PRODUCAO_IOT = 2;

    /**
     * Returns an empty list when the company id resolves to no Empresa. Otherwise each active cell
     * yields one DTO whose equipment list is filled in place by the put methods. No percentage is
     * set until the final calculation runs over all cells.
     */
    public List<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva> calcularOEE(ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams dtoOEEParams) {
        Empresa emp = getSharedData().getEmpresa(dtoOEEParams.getIdEmpresa());
        if (emp == null) {
            return new LinkedList<>();
        }
        List<CelulaProdutiva> celulas = servicePcpCelulaProd.getCelulasAtivas(emp, dtoOEEParams.getFiltrarCelulaProdutiva(), dtoOEEParams.getIdCelulasProdutivas());
        List<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva> celulasProdutivas = new LinkedList<>();
        for (CelulaProdutiva celula : celulas) {
            List<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento> equipamentos = getEquipamentos(celula, dtoOEEParams);
            ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva dto = new ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva();
            dto.setDescricao(celula.getDescricao());
            dto.setIdentificador(celula.getIdentificador());
            dto.setEquipamentos(equipamentos);
            celulasProdutivas.add(dto);
            for (ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento dtoEquip : equipamentos) {
                // The sensor is looked up once per equipment and shared by the three passes. When
                // it is null, planned time can only come from the cell's plan.
                EquipColetaDadosAtivoSensorIOT sensorIOT = serviceEquipColetaDadosAtivoIOT.getSensorEquipamento(dtoEquip.getIdEquipamento());
                // The order matters. Planned days are created first so that later passes attach
                // records and IoT time to existing day entries. Dates missing from the plan get
                // new entries whose planned time can only come from the sensor.
                putTempoProgramadoEquipamento(celula, dtoEquip, dtoOEEParams, sensorIOT);
                putProducoesEquipamento(celula, dtoEquip, dtoOEEParams, sensorIOT);
                putTemposColetadosIOT(celula, dtoEquip, dtoOEEParams, sensorIOT);
            }
        }
        // Calculation runs after all equipment is filled, because calcularDia reads both the
        // attached records and any IoT production time already stored on a day.
        calcularIndicadoresTipoEquipamentos(celulasProdutivas);
        return celulasProdutivas;
    }

    /**
     * Turns each active equipment of this cell that passes the request's filters into a DTO
     * holding its id, code and name. No indicator is set here.
     */
    private List<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento> getEquipamentos(CelulaProdutiva celula, ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams dtoOEEParams) {
        List<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento> equipamentos = new LinkedList<>();
        List<CelulaProdutivaEquipamento> equipamentosAtivos = servicePcpCelulaProd.getEquipamentos(
                (short) 1, ToolMethods.toList(celula.getIdentificador()),
                dtoOEEParams.getFiltrarEquipamentos(), dtoOEEParams.getIdEquipamentos(),
                dtoOEEParams.getFiltrarCentroCusto(), dtoOEEParams.getIdCentrosCusto(),
                dtoOEEParams.getFiltrarEmpresaProprietarias(), dtoOEEParams.getIdEmpresasProprietarias(),
                dtoOEEParams.getFiltrarFabricantes(), dtoOEEParams.getIdFabricantes(),
                dtoOEEParams.getFiltrarFornecedores(), dtoOEEParams.getIdFornecedores(),
                dtoOEEParams.getFiltrarTipoEquipamento(), dtoOEEParams.getIdTipoEquipamentos()
        );
        for (CelulaProdutivaEquipamento equi : equipamentosAtivos) {
            ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento dtoEquip = new ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento();
            dtoEquip.setIdEquipamento(equi.getEquipamento().getIdentificador());
            dtoEquip.setCodEquipamento(equi.getEquipamento().getCodigo());
            dtoEquip.setDescricao(equi.getEquipamento().getNome());
            equipamentos.add(dtoEquip);
        }
        return equipamentos;
    }

    /**
     * Adds one day entry per planned working day of the cell in the requested period. The plan
     * belongs to the cell, so every equipment of that cell gets the same days.
     */
    private void putTempoProgramadoEquipamento(CelulaProdutiva celula, ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento dtoEquip, ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams dtoOEEParams, EquipColetaDadosAtivoSensorIOT sensorIOT) {
        List<DiaPlanejTempoTrabalhoPCP> diasTrabalho = servicePlanejTempoTrabalho.getDiasTrabalhoPlanejados(celula, dtoOEEParams.getDataInicial(), dtoOEEParams.getDataFinal());
        int nrDias = 0;
        for (DiaPlanejTempoTrabalhoPCP dia : diasTrabalho) {
            ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia dto = new ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia();
            dto.setDataColeta(dia.getDia());
            setTempoProgramado(dto, sensorIOT, dia, dtoOEEParams);
            dtoEquip.getColetasDia().add(dto);
            nrDias++;
        }
    }


    /**
     * Merges this equipment's production and scrap records into its day list. Each record finds or
     * creates its day by date, then finds or creates its product inside that day by product id,
     * then appends one apontamento. Two records of the same product on the same day therefore
     * share one product entry. The type code later decides whether a quantity counts as production
     * or scrap.
     */
    private void putProducoesEquipamento(CelulaProdutiva celula, ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento dtoEquip, ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams dtoOEEParams, EquipColetaDadosAtivoSensorIOT sensorIOT) {
        List<GenericMapValues<GenMapEvtProducaoQtd>> producoes = serviceEventoOSProducao.getApontamentosProducaoQtd(
                (short) 1, celula.getIdentificador(),
                (short) 1, dtoEquip.getIdEquipamento(),
                (short) 1, EnumConstTipoProducao.PRODUCAO,
                dtoOEEParams.getDataInicial(), dtoOEEParams.getDataFinal(), false);
        List<GenericMapValues<GenMapEvtProducaoQtd>> refugos = serviceEventoOSProducao.getApontamentosProducaoProdSubosQtd(
                (short) 1, celula.getIdentificador(),
                (short) 1, dtoEquip.getIdEquipamento(),
                (short) 1, EnumConstTipoProducao.REFUGO,
                dtoOEEParams.getDataInicial(), dtoOEEParams.getDataFinal(), true);
        // Scrap records are appended after the production records into the same list, so a single
        // loop handles both.
        producoes.addAll(refugos);
        for (GenericMapValues<GenMapEvtProducaoQtd> producao : producoes) {
            // A linear search keeps one entry per date. It compares the stored date with the
            // record's DATA value directly, with no TDate.dataSemHora step like the one the IoT
            // pass uses.
            Optional<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia> foundDia = dtoEquip.getColetasDia().stream()
                    .filter(i -> TMethods.isEquals(i.getDataColeta(), producao.getDate(GenMapEvtProducaoQtd.DATA)))
                    .findFirst();
            ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia dia;
            // A record on an unplanned date creates a day with no plan row. Its planned time is
            // set only when a sensor exists and an IoT planned-time code is requested.
            if (!foundDia.isPresent()) {
                dia = new ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia();
                dia.setDataColeta(producao.getDate(GenMapEvtProducaoQtd.DATA));
                setTempoProgramado(dia, sensorIOT, null, dtoOEEParams);
                dtoEquip.getColetasDia().add(dia);
            } else {
                dia = foundDia.get();
            }

            Optional<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeProducoesProdutosDia> foundProduto = dia.getProducoesProdutos().stream()
                    .filter(i -> TMethods.isEquals(i.getIdentificador(), producao.getLong(GenMapEvtProducaoQtd.ID_PRODUTO))).findFirst();
            ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeProducoesProdutosDia produtoDia;
            if (!foundProduto.isPresent()) {
                produtoDia = new ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeProducoesProdutosDia();
                produtoDia.setCodigoAuxiliar(producao.getString(GenMapEvtProducaoQtd.CODIGO_AUX_PRODUTO));
                produtoDia.setIdentificador(producao.getLong(GenMapEvtProducaoQtd.ID_PRODUTO));
                produtoDia.setProduto(producao.getString(GenMapEvtProducaoQtd.PRODUTO));
                produtoDia.setUnidadeMedida(producao.getString(GenMapEvtProducaoQtd.UN_PRODUTO));
                dia.getProducoesProdutos().add(produtoDia);
            } else {
                produtoDia = foundProduto.get();
            }

            // Hours and route hours are kept per record because calcularDia derives each record's
            // expected quantity from them.
            ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeApontamentos apontamento = new ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeApontamentos();
            apontamento.setHorasProducao(producao.getDouble(GenMapEvtProducaoQtd.HORA_PRODUCAO));
            apontamento.setHorasProducaoRoteiro(producao.getDouble(GenMapEvtProducaoQtd.HORA_PRODUCAO_ROTEIRO));
            apontamento.setQuantidadeProduzida(producao.getDouble(GenMapEvtProducaoQtd.QUANTIDADE_TOTAL));
            apontamento.setTipoProducao(producao.getShort(GenMapEvtProducaoQtd.TIPO_PRODUCAO));
            produtoDia.getApontamentos().add(apontamento);
        }
    }

    /**
     * Picks planned time by priority. With code 2 and a sensor it uses the sensor's daily
     * availability. With code 3 and a sensor it uses the daily expectation. Otherwise it uses the
     * plan day's hours. With neither a usable sensor option nor a plan day, nothing is set and the
     * DTO keeps its prior value.
     */
    private void setTempoProgramado(ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia dto, EquipColetaDadosAtivoSensorIOT sensorIOT, DiaPlanejTempoTrabalhoPCP dia, ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams dtoOEEParams) {
        if (
                sensorIOT != null &&
                        TMethods.isEquals(dtoOEEParams.getTipoOrigemTempoPlanejado(), P_TEMPO_PLANEJADO_EQUIP_IOT_DISPONIBILIDADE)
        ) {
            dto.setTempoPlanejado(sensorIOT.getDisponibilidadeTempoDiario());
        } else if (
                sensorIOT != null &&
                        TMethods.isEquals(dtoOEEParams.getTipoOrigemTempoPlanejado(), P_TEMPO_PLANEJADO_EQUIP_IOT_EXPECTATIVA)
        ) {
            dto.setTempoPlanejado(sensorIOT.getExpectativaTempoProdDiario());
        } else if (
                dia != null
        ) {
            dto.setTempoPlanejado(dia.getNumeroHorasTrab());
        }
    }

    /**
     * A cell's percentages are plain averages over its equipment; for example, equipment
     * availabilities of 80 and 60 give 70. Cell OEE is recomputed from the three averaged
     * percentages rather than averaged from the equipment OEE values.
     */
    private void calcularIndicadoresTipoEquipamentos(List<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva> celulasProdutivas) {
        //calcular todas as celulas produtivas pelo equipamento
        for (ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva celula : celulasProdutivas) {
            double percPerformance = 0.0, percDisponibilidade = 0.0, percQualidade = 0.0;
            for (ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento equipamento : celula.getEquipamentos()) {
                calcularEquipamento(equipamento);
                percPerformance += equipamento.getPercPerformance();
                percDisponibilidade += equipamento.getPercDisponibilidade();
                percQualidade += equipamento.getPercQualidade();
            }
            // With no equipment the divisor stays 1, so the zero sums give 0 instead of NaN.
            int contador = !celula.getEquipamentos().isEmpty() ? celula.getEquipamentos().size() : 1;
            celula.setPercPerformance(percPerformance / contador);
            celula.setPercDisponibilidade(percDisponibilidade / contador);
            celula.setPercQualidade(percQualidade / contador);
            // Example: availability 80, performance 50 and quality 90 give 0.8 × 0.5 × 0.9 × 100 =
            // 36.
            celula.setPercOee(
                    ((celula.getPercDisponibilidade() / 100.0) * (celula.getPercPerformance() / 100.0) * (celula.getPercQualidade() / 100.0)) * 100.0
            );
        }
    }

    /**
     * Fills each product's totals and percentages first, then the day's. Performance and quality
     * are averaged over products with equal weight, whatever each product's quantity.
     */
    private void calcularDia(ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia dia) {
        // Day production time is the sum of production hours of all products, unless an IoT
        // reading already set it. Scrap records add nothing to it.
        double percPerformanceDia = 0.0, percQualidadeDia = 0.0, tempoProducao = 0;
        for (ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeProducoesProdutosDia produto : dia.getProducoesProdutos()) {
            double quantidadeEsperadaProd = 0.0, quantidadeProduzidaProd = 0.0, quantidadeRefugoProd = 0.0, tempoEsperadoProd = 0.0, tempoProducaoProd = 0.0;
            for (ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeApontamentos apontamento : produto.getApontamentos()) {
                if (ToolMethods.isEquals(EnumConstTipoProducao.PRODUCAO.getValue(), apontamento.getTipoProducao())) {
                    // Expected quantity is produced quantity per route hour times actual hours.
                    // For example, 100 units with 2 route hours and 4 actual hours give 100 / 2 ×
                    // 4 = 200 expected, so performance is 50%. Zero route hours give 0 expected,
                    // and the guard below then leaves the product's performance untouched.
                    apontamento.setQuantidadeEsperada(apontamento.getHorasProducaoRoteiro() > 0.0 ? (apontamento.getQuantidadeProduzida()/apontamento.getHorasProducaoRoteiro())*apontamento.getHorasProducao() : 0.0);
                    quantidadeProduzidaProd += apontamento.getQuantidadeProduzida();
                    quantidadeEsperadaProd += apontamento.getQuantidadeEsperada();
                    tempoEsperadoProd += apontamento.getHorasProducaoRoteiro();
                    tempoProducaoProd += apontamento.getHorasProducao();
                } else {
                    // Any type other than PRODUCAO is counted as scrap, using the record's
                    // quantity.
                    quantidadeRefugoProd += apontamento.getQuantidadeProduzida();
                }
            }
            produto.setQuantidadeEsperada(quantidadeEsperadaProd);
            produto.setQuantidadeProduzida(quantidadeProduzidaProd);
            produto.setQuantidadeRefugo(quantidadeRefugoProd);
            produto.setTempoProducao(tempoProducaoProd);
            produto.setTempoEsperado(tempoEsperadoProd);

            if (produto.getQuantidadeEsperada() > 0.0) {
                produto.setPercPerformance((produto.getQuantidadeProduzida() / produto.getQuantidadeEsperada())*100.0);
            }

            // Quality is produced / (produced + scrap); 90 produced and 10 scrapped give 90%. When
            // both are zero, the percentage is not set.
            if ((produto.getQuantidadeProduzida() + produto.getQuantidadeRefugo()) > 0.0) {
                produto.setPercQualidade(produto.getQuantidadeProduzida() / (produto.getQuantidadeProduzida() + produto.getQuantidadeRefugo())*100.0);
            }
            percPerformanceDia += produto.getPercPerformance();
            percQualidadeDia += produto.getPercQualidade();
            tempoProducao += produto.getTempoProducao();
        }
        // An empty product list keeps the divisor at 1, so performance and quality come out 0.
        int contador = !dia.getProducoesProdutos().isEmpty() ? dia.getProducoesProdutos().size() : 1;
        Double tempoProducaoAtual = dia.getTempoProducao();
        // IoT time stored by putTemposColetadosIOT takes precedence. The summed product hours are
        // used only when no positive time is stored.
        if (tempoProducaoAtual == null || tempoProducaoAtual <= 0.0) {
            dia.setTempoProducao(tempoProducao);
        }
        dia.setPercQualidade(percQualidadeDia / contador);
        dia.setPercPerformance(percPerformanceDia / contador);
        // Availability is production time over planned time; 6 hours against an 8-hour plan gives
        // 75%. When planned time is not positive, availability is left as it was.
        if (dia.getTempoPlanejado() > 0.0) {
            dia.setPercDisponibilidade((dia.getTempoProducao() / dia.getTempoPlanejado())*100.0);
        }
        // A day with no products has performance and quality of 0, so its OEE is 0 whatever its
        // availability.
        dia.setPercOee(
                ((dia.getPercDisponibilidade() / 100.0) * (dia.getPercPerformance() / 100.0) * (dia.getPercQualidade() / 100.0)) * 100.0
        );
    }

    /**
     * Equipment percentages average all its day entries, including days created only from records
     * or IoT readings. Each day is calculated just before its values are read, so the sums use
     * current figures.
     */
    private void calcularEquipamento(ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento equipamento) {
        double percPerformance = 0.0, percDisponibilidade = 0.0, percQualidade = 0.0;
        for (ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia dia : equipamento.getColetasDia()) {
            calcularDia(dia);
            percDisponibilidade += dia.getPercDisponibilidade();
            percPerformance += dia.getPercPerformance();
            percQualidade += dia.getPercQualidade();
        }
        // With no days the divisor stays 1, so the equipment's percentages come out 0.
        int contador = !equipamento.getColetasDia().isEmpty() ? equipamento.getColetasDia().size() : 1;
        equipamento.setPercPerformance(percPerformance / contador);
        equipamento.setPercDisponibilidade(percDisponibilidade / contador);
        equipamento.setPercQualidade(percQualidade / contador);
        equipamento.setPercOee(
                ((equipamento.getPercDisponibilidade() / 100.0) * (equipamento.getPercPerformance() / 100.0) * (equipamento.getPercQualidade() / 100.0)) * 100.0
        );
    }

    /**
     * Runs only when tipoOrigemTempoProducao equals the IoT code 2. Each daily reading's date is
     * passed through TDate.dataSemHora before matching. A reading on a date with no entry creates
     * a new day, with planned time taken only from the sensor.
     */
    private void putTemposColetadosIOT(CelulaProdutiva celula, ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOEEEquipamento dtoEquip, ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams dtoOEEParams, EquipColetaDadosAtivoSensorIOT sensorIOT) {
        if (!ToolMethods.isEquals(P_TEMPO_PRODUCAO_IOT, dtoOEEParams.getTipoOrigemTempoProducao())) {
            return;
        }
        List<GenericMapValues<GenMapColetaDadosDiariaIOT>> tempoColetado = serviceColetaDadosAtivo.getColetasDiarias(sensorIOT, dtoOEEParams.getDataInicial(), dtoOEEParams.getDataFinal());
        for (GenericMapValues<GenMapColetaDadosDiariaIOT> dia : tempoColetado) {
            Optional<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia> found = dtoEquip.getColetasDia().stream().filter(i -> TMethods.isEquals(TDate.dataSemHora(dia.getDate(GenMapColetaDadosDiariaIOT.DATA_COLETA)), i.getDataColeta())).findFirst();
            ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia coleta;
            if (found.isPresent()) {
                coleta = found.get();
            } else {
                coleta = new ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeColetasDia();
                coleta.setDataColeta(TDate.dataSemHora(dia.getDate(GenMapColetaDadosDiariaIOT.DATA_COLETA)));
                setTempoProgramado(coleta, sensorIOT, null, dtoOEEParams);
                dtoEquip.getColetasDia().add(coleta);
            }
            // TEMPO_COLETA overwrites the day's production time. When positive, calcularDia keeps
            // it instead of summing the product hours.
            coleta.setTempoProducao(dia.getDouble(GenMapColetaDadosDiariaIOT.TEMPO_COLETA));
        }
    }
}
