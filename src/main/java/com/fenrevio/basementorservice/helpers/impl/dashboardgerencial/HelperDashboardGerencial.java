/*
 * Builds month-by-month dashboard rows for a management index. For each period of the interval,
 * calcIndice turns the dashboard DTO into IndiceGerencialParams and runs the calculation through
 * ServiceBuildIndiceGerencialImpl. processData then merges that period's lines into one shared
 * list of rows, keyed by their index line. Rows keep the order in which their index line first
 * appears, and the value blocks inside a row follow the order of the periods.
 */
package com.fenrevio.basementorservice.helpers.impl.dashboardgerencial;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencialTipoData;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.impl.ControleGerLinha;
import com.fenrevio.basementor.model.impl.ControleGerLinhaVlr;
import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado;
import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.IntervaloControleGer;
import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementor.model.vo.MetaControleGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial.ExceptionIndiceGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.indicegerencial.ServiceBuildIndiceGerencialImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.dashboardgerencial.DTODashboardGerencial;
import com.fenrevio.touchvomodel.vo.indicegerencial.DTOIndiceGerencialParamsVarAberta;
import com.fenrevio.touchvomodel.vo.indicegerencial.DTOIndiceGerencialParamsVarCentroCusto;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperDashboardGerencial {

    /**
     * Periods are handled in the order getIntervalos returns them, and only processData fills the
     * result list. Example: two periods, each yielding lines A and B, give two rows, A and B, each
     * holding two value blocks with the first period first. An exception in any period's
     * calculation stops the loop, and no list is returned.
     */
    public LinkedList<ControleGerLinha> calcularMensal(
            DTODashboardGerencial input, IntervaloControleGer intervaloControleGer,
            IndiceGerencial indiceGerencial,
            MetaControleGerencial metaControleGerencial,
            Empresa empresaInicial,
            Empresa empresaFinal) throws ExceptionJEPParser, ExceptionInvalidData, ExceptionIndiceGerencial {
        LinkedList<ControleGerLinha> processedData = new LinkedList<>();
        IndiceGerencialCalculado anterior = null;
        for (IntervaloControleGerPer intervaloControleGerPer : intervaloControleGer.getIntervalos()) {
            IndiceGerencialCalculado returned = calcIndice(indiceGerencial, empresaInicial, empresaFinal, metaControleGerencial, intervaloControleGerPer, input);
            anterior = returned;
            processData(returned, processedData, intervaloControleGerPer);
        }
        return processedData;
    }

    /**
     * input is dereferenced for its launch type first, so it must be non-null.
     */
    private IndiceGerencialCalculado calcIndice(IndiceGerencial indiceGerencial, Empresa empresaInicial, Empresa empresaFinal, MetaControleGerencial metaControleGerencial, IntervaloControleGerPer intervaloControleGerPer, DTODashboardGerencial input) throws ExceptionJEPParser, ExceptionInvalidData, ExceptionIndiceGerencial {
        // The launch type defaults to LIQUIDACAO. It becomes COMPETENCIA only when the DTO's value
        // equals COMPETENCIA's value.
        EnumTipoLancamentoCTBGerencial tipoLancamento = EnumTipoLancamentoCTBGerencial.LIQUIDACAO;
        if (ToolMethods.isEquals(input.getTipoLancamento(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue())) {
            tipoLancamento = EnumTipoLancamentoCTBGerencial.COMPETENCIA;
        }
        // The date type starts as TIPO_DATA_PREVISTA. It is replaced only when the same launch
        // type field equals the value of TIPO_DATA_CADASTRO_COMP.
        Short tipoData = EnumLancamentoCTBGerencialTipoData.TIPO_DATA_PREVISTA.getValue();
        if (ToolMethods.isEquals(input.getTipoLancamento(), EnumLancamentoCTBGerencialTipoData.TIPO_DATA_CADASTRO_COMP.getValue())) {
            tipoData = EnumLancamentoCTBGerencialTipoData.TIPO_DATA_CADASTRO_COMP.getValue();
        }
        // Only the name and value of each open variable are copied. A null list leaves this one
        // empty instead of failing.
        List<IndiceGerencialParams.VarAberta> variaveis = new ArrayList<>();
        if (ToolMethods.isNotNull(input) && ToolMethods.isNotNull(input.getVarAberta())) {
            for (DTOIndiceGerencialParamsVarAberta dto : input.getVarAberta()) {
                IndiceGerencialParams.VarAberta i = new IndiceGerencialParams.VarAberta();
                i.setValor(dto.getValor());
                i.setVariavel(dto.getVariavel());
                variaveis.add(i);
            }
        }
        // Each cost-center code is resolved by its own findByCodigo call, and the result is stored
        // as returned.
        List<IndiceGerencialParams.VarCentroCusto> centrosCusto = new ArrayList<>();
        if (ToolMethods.isNotNull(input) && ToolMethods.isNotNull(input.getVarCentroCusto())) {
            for (DTOIndiceGerencialParamsVarCentroCusto dto : input.getVarCentroCusto()) {
                IndiceGerencialParams.VarCentroCusto i = new IndiceGerencialParams.VarCentroCusto();
                i.setCentroCusto(ConfApplicationContext.getBean(ServiceCentroCustoImpl.class).findByCodigo(dto.getCentroCustoCodigo()));
                i.setVariavel(dto.getVariavel());
                centrosCusto.add(i);
            }
        }
        // Both the provision flag and the realized flag are passed, so one calculation yields
        // provisioned and realized figures together. The company range is given by the identifiers
        // of the two companies.
        IndiceGerencialParams params = new IndiceGerencialParams(indiceGerencial, intervaloControleGerPer, empresaInicial.getIdentificador(), empresaFinal.getIdentificador(), EnumProvisionamentoLancamentoCTBGerencial.PROVISAO.getValue(), EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), tipoLancamento, tipoData, centrosCusto, variaveis);
        params.setValoresMeta(metaControleGerencial);
        // Asks for zero-valued lines too, so such lines still appear in a period's result and get
        // a value block.
        params.setExibirLinhasZeradas(EnumConstantsMentorSimNao.SIM.getValue());
        return ConfApplicationContext.getBean(ServiceBuildIndiceGerencialImpl.class).calcularIndiceGerencial(params);
    }

    /**
     * Merges one period's lines into processedData, changing that list in place.
     */
    private void processData(
            IndiceGerencialCalculado returned,
            LinkedList<ControleGerLinha> processedData,
            IntervaloControleGerPer per) {

        for (IndiceGerencialCalculado.LinhaIndice linha : returned.getLinhas()) {

            // Linear search for a row whose reference line has an equal LinhaIndiceGerencial. The
            // cost grows with the number of rows times the lines per period.
            ControleGerLinha found = null;
            for (ControleGerLinha aux : processedData) {
                if (aux.getLinhaReferencia().getLinhaIndiceGerencial().equals(linha.getLinhaIndiceGerencial())) {
                    found = aux;
                    break;
                }
            }
            // The first time a line is seen, its row is created with this period's line as the
            // reference. That reference is kept for all later periods.
            if (found == null) {
                found = new ControleGerLinha();
                found.setLinhaReferencia(linha);
                processedData.add(found);
            }
            // Copies this period's realized, target, provisioned and comparison figures and tags
            // them with the period. A line missing from some period gets no block for that period,
            // so its row holds fewer blocks than there are periods.
            ControleGerLinhaVlr valores = new ControleGerLinhaVlr();
            valores.setValorRealizado(linha.getValor());
            valores.setValorMeta(linha.getValorMeta());
            valores.setValorProvisionado(linha.getValorProvisionado());
            valores.setValorProvReal(linha.getValorRealProvisionado());
            valores.setPercMetaReal(linha.getPercMetaRealizado());
            valores.setPercMetaRealProv(linha.getPercMetaRealizadoProv());
            valores.setDifMetaReal(linha.getDifMetaReal());
            valores.setDifMetaRealProv(linha.getDifMetaRealProv());
            valores.setIntervaloControleGer(per);
            found.getValoresLinhas().add(valores);
        }

    }
}
