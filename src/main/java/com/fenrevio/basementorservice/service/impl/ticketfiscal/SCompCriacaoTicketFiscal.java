/*
 * Assembles an unsaved TicketFiscal with a single grade item from values supplied by the caller,
 * and does not persist it. When no nature of operation is given, it falls back to the active one
 * and copies that nature's series. Net weights are derived by subtracting the tare, and both
 * plates are normalized with ToolString.refina. The transport set is then looked up by opening
 * date and the normalized main plate. The grade item is created only after every ticket field it
 * copies has been set.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscal;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemTicketFiscal;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoTicketFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.conjuntotransportador.ServiceConjuntoTransportadorImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacaoticketfiscal.ServiceNaturezaOperacaoTicketFiscalImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class SCompCriacaoTicketFiscal extends ServiceGenericImpl {

    /**
     * Lookups used while building: the fallback nature of operation and the transport set matched
     * by plate.
     */
    ServiceNaturezaOperacaoTicketFiscalImpl serviceNaturezaOperacaoTicketFiscal;
    ServiceConjuntoTransportadorImpl serviceConjuntoTransportador;

    public SCompCriacaoTicketFiscal(ServiceNaturezaOperacaoTicketFiscalImpl serviceNaturezaOperacaoTicketFiscal,
                                    ServiceConjuntoTransportadorImpl serviceConjuntoTransportador) {
        this.serviceNaturezaOperacaoTicketFiscal = serviceNaturezaOperacaoTicketFiscal;
        this.serviceConjuntoTransportador = serviceConjuntoTransportador;
    }

    /**
     * pesoTara, pesoEstimado and pesoTotal must not be null, since the subtractions unbox them and
     * a null throws NullPointerException. The resolved nature must also be non-null, because its
     * series and mvEstoque are read.
     */
    public TicketFiscal criarTicketFiscal(
            Empresa empresa,
            Short status,
            NaturezaOperacaoTicketFiscal naturezaOperacaoTicketFiscal,
            Integer numeroControle,
            Date dataAbertura,
            Date dataFechamento,
            UnidadeFatCliente unidadeFatCliente,
            Double pesoTara,
            Double pesoEstimado,
            Double pesoTotal,
            Transportador transportador,
            Motorista motorista,
            String placaCavalo,
            String placaCarreta,
            Produto produto,
            CentroEstoque centroEstoque,
            GradeCor gradeCor,
            LoteFabricacao loteFabricacao,
            Double valorCusto,
            Usuario usuario
    ) {
        TicketFiscal ticketFiscal = new TicketFiscal();
        ticketFiscal.setEmpresa(empresa);
        ticketFiscal.setUsuario(usuario);
        ticketFiscal.setDataCadastro(new Date());
        ticketFiscal.setStatus(status);
        /*Natureza Operação*/
        ticketFiscal.setNaturezaOperacaoTicketFiscal(naturezaOperacaoTicketFiscal);
        // A nature passed in wins; only a null one triggers the search for the active nature.
        if (isNull(ticketFiscal.getNaturezaOperacaoTicketFiscal())) {
            ticketFiscal.setNaturezaOperacaoTicketFiscal(serviceNaturezaOperacaoTicketFiscal.pesquisarNaturezaOperacaoTicketFiscalAtivo());
        }
        // If no nature was passed and none is active, this dereference throws before anything else
        // is built.
        ticketFiscal.setSerie(ticketFiscal.getNaturezaOperacaoTicketFiscal().getSerie());
        /*numero controle*/
        ticketFiscal.setNumeroControle(numeroControle);
        /*Data abertura Data fechamento*/
        ticketFiscal.setDataAbertura(dataAbertura);
        ticketFiscal.setDataFechamento(dataFechamento);
        /*Cliente*/
        ticketFiscal.setUnidadeFatCliente(unidadeFatCliente);
        /*Pesos*/
        ticketFiscal.setPesoVeiculo(pesoTara);
        ticketFiscal.setPesoEstimado(pesoEstimado);
        // Net weight is gross minus tare. For example, with an estimated 30000, total 31500 and
        // tare 12000, the estimated net is 18000 and the total net is 19500.
        ticketFiscal.setPesoLiquidoEstimado(pesoEstimado - pesoTara);
        ticketFiscal.setPesoTotal(pesoTotal);
        ticketFiscal.setPesoLiquidoTotal(pesoTotal - pesoTara);
        // Weight is always flagged as not entered by hand.
        ticketFiscal.setInfManualPeso(EnumConstantsMentorSimNao.NAO.getValue());
        /*Transportador*/
        ticketFiscal.setTransportador(transportador);
        ticketFiscal.setMotorista(motorista);
        /*Placas*/
        ticketFiscal.setPlaca(ToolString.refina(placaCavalo));
        ticketFiscal.setPlacaCarreta(ToolString.refina(placaCarreta));
        /*produto produto*/
        ticketFiscal.setProduto(produto);
        ticketFiscal.setCentroEstoque(centroEstoque);
        ticketFiscal.setGradeCor(gradeCor);
        ticketFiscal.setLoteFabricacao(loteFabricacao);
        // Adds to the ticket's existing item list. This call must stay after the dates, nature,
        // grade, lot, stock centre and net weights are set, because the item copies them.
        ticketFiscal.getGradeItemTicketFiscal().add(
                criarGradeItemTicketFiscal(ticketFiscal, valorCusto)
        );
        /*Conjunto Transportador*/
        ticketFiscal.setConjuntoTransportador(
                serviceConjuntoTransportador.getConjuntoTranspPorPlaca(dataAbertura, ToolString.refina(placaCavalo))
        );
        return ticketFiscal;
    }

    /**
     * The item points back to its ticket and copies the company, grade, lot and stock centre. Its
     * movement date is the closing date and its quantity is the total net weight, so the example
     * above gives a quantity of 19500.
     */
    private GradeItemTicketFiscal criarGradeItemTicketFiscal(TicketFiscal ticketFiscal, Double valorCusto) {
        GradeItemTicketFiscal gradeItemTicketFiscal = new GradeItemTicketFiscal();
        gradeItemTicketFiscal.setTicketFiscal(ticketFiscal);
        gradeItemTicketFiscal.setEmpresa(ticketFiscal.getEmpresa());
        gradeItemTicketFiscal.setDataMovimentacao(ticketFiscal.getDataFechamento());
        /*Provisao*/
        gradeItemTicketFiscal.setProvisao((short) 1);
        /*Movimentar Estoque*/
        gradeItemTicketFiscal.setMovimentacaoFisica(ticketFiscal.getNaturezaOperacaoTicketFiscal().getMvEstoque());
        /*Grade Cor*/
        gradeItemTicketFiscal.setGradeCor(ticketFiscal.getGradeCor());
        /*Lote*/
        gradeItemTicketFiscal.setLoteFabricacao(ticketFiscal.getLoteFabricacao());
        /*Centro estoque*/
        gradeItemTicketFiscal.setCentroEstoque(ticketFiscal.getCentroEstoque());
        /*quantidades*/
        gradeItemTicketFiscal.setQuantidade(ticketFiscal.getPesoLiquidoTotal());
        /*valores*/
        gradeItemTicketFiscal.setValorCusto(valorCusto);
        return gradeItemTicketFiscal;
    }
}
