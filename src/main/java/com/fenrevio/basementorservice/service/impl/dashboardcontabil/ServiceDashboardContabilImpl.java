/*
 * Builds the accounting dashboard panel for an economic index over a control interval. Both
 * processar overloads check that an index and an interval are present, and the first one loads the
 * entities from ids. They then hand off to calcular, which asks the index builder for rows once
 * per interval period. processData pivots those rows into one DTO per index line, each holding one
 * value entry per period in period order. The five collaborators are supplied through the
 * autowired method below and kept in fields shared by every call.
 */
package com.fenrevio.basementorservice.service.impl.dashboardcontabil;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoNormEnc;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IndiceEconomico;
import com.fenrevio.basementor.model.vo.IntervaloControleCont;
import com.fenrevio.basementor.model.vo.IntervaloControleContPer;
import com.fenrevio.basementor.model.vo.LinhasIndiceEconomico;
import com.fenrevio.basementor.model.vo.MetaControleContabil;
import com.fenrevio.basementorexceptions.exceptions.impl.indiceeconomico.ExceptionIndiceEconomico;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.service.impl.buildindiceeconomico.ServiceBuildIndiceEconomicoImpl;
import com.fenrevio.basementorservice.service.impl.centroresultadocontfin.ServiceCentroResultadoContFinImpl;
import com.fenrevio.basementorservice.service.impl.indiceeconomico.ServiceIndiceEconomicoImpl;
import com.fenrevio.basementorservice.service.impl.intervalocontrolecont.ServiceIntervaloControleContImpl;
import com.fenrevio.basementorservice.service.impl.metacontrolecontabil.ServiceMetaControleContabilImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.dashboardcontabil.DTOPainelDashboardContabil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDashboardContabilImpl {

    /**
     * Collaborators used by processar and calcular. They stay null until Spring invokes the
     * autowired method below, so an instance built by hand needs that method called before use.
     */
    private ServiceIntervaloControleContImpl serviceIntervaloControleCont;
    private ServiceMetaControleContabilImpl serviceMetaControleContabil;
    private ServiceIndiceEconomicoImpl serviceIndiceEconomico;
    private ServiceCentroResultadoContFinImpl serviceCentroResultadoContFin;
    private ServiceBuildIndiceEconomicoImpl serviceBuildIndiceEconomicoImpl;

    /**
     * Declared void, so this is an autowired method rather than a constructor. Spring calls it
     * after instantiation with all five beans, and it only copies them into the fields.
     */
    @Autowired
    public void ServiceDashboardContabilImpl(
            ServiceIntervaloControleContImpl serviceIntervaloControleCont,
            ServiceMetaControleContabilImpl serviceMetaControleContabil,
            ServiceIndiceEconomicoImpl serviceIndiceEconomico,
            ServiceCentroResultadoContFinImpl serviceCentroResultadoContFin,
            ServiceBuildIndiceEconomicoImpl serviceBuildIndiceEconomicoImpl) {
        this.serviceIntervaloControleCont = serviceIntervaloControleCont;
        this.serviceMetaControleContabil = serviceMetaControleContabil;
        this.serviceIndiceEconomico = serviceIndiceEconomico;
        this.serviceCentroResultadoContFin = serviceCentroResultadoContFin;
        this.serviceBuildIndiceEconomicoImpl = serviceBuildIndiceEconomicoImpl;
    }

    /**
     * Id-based entry point. The index id is checked before the interval id, so when both are null
     * or not positive the error is E.ERP.1470.001. The centroResult and metaCont ids are not
     * validated here; they are resolved with get rather than getOrThrow and then passed to
     * calcular.
     */
    public LinkedList<DTOPainelDashboardContabil> processar(Long indiceGer, Long centroResult, Long metaCont, Long interv, Empresa empresa, EnumConstantsTipoSaldoNormEnc tipo, EnumConstantsMentorSimNao desconsiderarEncerramento) throws ExceptionIndiceEconomico, ExceptionValidacaoDados, ExceptionObjNotFound {
        if (indiceGer != null && indiceGer > 0) {
            if (interv != null
                    && interv > 0) {
                IndiceEconomico indice = serviceIndiceEconomico.getOrThrow(indiceGer);
                CentroResultadoContFin centroResultado = serviceCentroResultadoContFin.get(centroResult);
                IntervaloControleCont intervalo = serviceIntervaloControleCont.getOrThrow(interv);
                MetaControleContabil metas = serviceMetaControleContabil.get(metaCont);
                return calcular(indice, empresa, centroResultado, intervalo, metas, tipo, desconsiderarEncerramento);
            } else {
                throw new ExceptionValidacaoDados("E.ERP.1470.002");
            }
        } else {
            throw new ExceptionValidacaoDados("E.ERP.1470.001");
        }
    }

    /**
     * Entity-based entry point with the same error codes as the id overload: a null index gives
     * E.ERP.1470.001 and a null interval gives E.ERP.1470.002. The centro, meta, tipo and flag
     * arguments pass through unchecked.
     */
    public LinkedList<DTOPainelDashboardContabil> processar(IndiceEconomico indice, CentroResultadoContFin centroResultado, MetaControleContabil metas, IntervaloControleCont intervalo, Empresa empresa, EnumConstantsTipoSaldoNormEnc tipo, EnumConstantsMentorSimNao desconsiderarEncerramento) throws ExceptionIndiceEconomico, ExceptionValidacaoDados {
        if (indice == null) {
            throw new ExceptionValidacaoDados("E.ERP.1470.001");
        }
        if (intervalo == null) {
            throw new ExceptionValidacaoDados("E.ERP.1470.002");
        }
        return calcular(indice, empresa, centroResultado, intervalo, metas, tipo, desconsiderarEncerramento);
    }

    /**
     * Calls the builder once per period of the interval and accumulates every period into one
     * list. Result lines therefore keep the order in which they first appear across periods.
     */
    private LinkedList<DTOPainelDashboardContabil> calcular(IndiceEconomico indice, Empresa empresa,
                                                            CentroResultadoContFin centroResultado,
                                                            IntervaloControleCont intervalo,
                                                            MetaControleContabil metas,
                                                            EnumConstantsTipoSaldoNormEnc tipo,
                                                            EnumConstantsMentorSimNao desconsiderarEncerramento) throws ExceptionIndiceEconomico {
        LinkedList<DTOPainelDashboardContabil> processedData = new LinkedList<>();
        for (IntervaloControleContPer per : intervalo.getIntervalos()) {
            // The index is reloaded by its identifier on every period. Each gerarIndiceEconomico
            // call thus receives an instance newly fetched from serviceIndiceEconomico, rather
            // than the one passed in or the one used for the previous period.
            indice = serviceIndiceEconomico.get(indice.getIdentificador());
            List<HashMap> returned = serviceBuildIndiceEconomicoImpl.gerarIndiceEconomico(indice, per, empresa, centroResultado, intervalo, metas, tipo, desconsiderarEncerramento);
            processData(returned, processedData, per);
        }
        return processedData;
    }

    /**
     * Pivots the builder rows for one period. Each row's F_LINHA entry is matched to an existing
     * DTO by line identifier, or a new DTO is appended, and one value entry for this period is
     * added to it. For example, if periods P1 and P2 each return lines L1 and L2, the result is
     * two DTOs, L1 and L2, each with two entries, P1 then P2. The match scans processedData
     * linearly for every row.
     */
    private void processData(List<HashMap> dados, LinkedList<DTOPainelDashboardContabil> processedData, IntervaloControleContPer per) {
        for (Map o : dados) {
            LinhasIndiceEconomico linha = (LinhasIndiceEconomico) o.get("F_LINHA");
            DTOPainelDashboardContabil found = null;
            for (DTOPainelDashboardContabil aux : processedData) {
                if (TMethods.isEquals(aux.getIdentificadorLinhaReferencia(), linha.getIdentificador())) {
                    found = aux;
                    break;
                }
            }
            // This line has not been seen in any earlier period, so its DTO is created with an
            // empty value list. The description and identifier are taken from this first
            // occurrence.
            if (found == null) {
                found = new DTOPainelDashboardContabil();
                found.setLinhaReferencia(linha.getDescricao());
                found.setIdentificadorLinhaReferencia(linha.getIdentificador());
                found.setLinhas(new ArrayList<>());
                processedData.add(found);
            }
            // Values are copied as the builder computed them on the line object; nothing is
            // recalculated here. The period description and identifier tag the entry with the
            // period it belongs to.
            DTOPainelDashboardContabil.DTOVlrPainelDashboardContabil valores = new DTOPainelDashboardContabil.DTOVlrPainelDashboardContabil();
            valores.setValorRealizado(linha.getValor());
            valores.setValorMeta(linha.getValorMeta());
            valores.setPercMetaReal(linha.getPercMetaRealizado());
            valores.setDifMetaReal(linha.getDifMetaReal());
            valores.setIntervaloControleContPer(per.getDescricao());
            valores.setIdentificadorIntervaloControleContPer(per.getIdentificador());
            found.getLinhas().add(valores);
        }
    }
}
