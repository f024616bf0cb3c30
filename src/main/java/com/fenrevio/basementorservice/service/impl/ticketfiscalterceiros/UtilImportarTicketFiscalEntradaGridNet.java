/*
 * Pulls weighing records from the GridNet web service through IntegracaoBalancaGridNetService and
 * stores each usable one as a new TicketFiscalTerceiros. The entry method fetches either one
 * record by number or an array of records for a date range, using the GridNet login and password
 * held in the ticket options, and passes every record to criarTicketFiscal. That method fills the
 * ticket from the record plus defaults taken from OpcoesTicketFiscal, converts the weights, and
 * requires a grade cor and a lot for the product. It saves the ticket only when no ticket with the
 * same company, number, date and time exists.
 */
package com.fenrevio.basementorservice.service.impl.ticketfiscalterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.ticketfiscal.EnumConstTicketFiscalStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementorclientwebservices.integracaobalanca.gridnet.IntegracaoBalancaGridNetService;
import com.fenrevio.basementorclientwebservices.integracaobalanca.gridnet.services.IntegracaoServiceServiceStub;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.rmi.RemoteException;
import java.util.Date;

public class UtilImportarTicketFiscalEntradaGridNet {

    /**
     * The service beans are looked up from the Spring context once, when the class is initialized,
     * so the context must be ready before this class is first used.
     */
    private static final ServiceGradeCorImpl serviceGradeCorImpl = Context.get(ServiceGradeCorImpl.class);
    private static final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl = Context.get(ServiceLoteFabricacaoImpl.class);
    private static final ServiceTicketFiscalTerceirosImpl serviceTicketFiscalTerceirosImpl = Context.get(ServiceTicketFiscalTerceirosImpl.class);

    static void importarTicketFiscalEntradaGridNet(Empresa empresa, OpcoesTicketFiscal opcoesTicketFiscal, Short numeroPeriodo, Long numero, Date dataInicial, Date dataFinal) throws RemoteException, Exception {
        // numeroPeriodo equal to NAO selects a single lookup by ticket number; any other value
        // selects a lookup by period, with both dates formatted as dd/MM/yyyy.
        if (ToolMethods.isEquals(numeroPeriodo, EnumConstantsMentorSimNao.NAO.getValue())) {
            IntegracaoServiceServiceStub.Response r = new IntegracaoBalancaGridNetService().conexaoPorNumero(
                    opcoesTicketFiscal.getBalancaRodoviario().getLoginGridnet(),
                    opcoesTicketFiscal.getBalancaRodoviario().getSenhaGridNet(),
                    String.valueOf(numero));
            criarTicketFiscal(empresa, opcoesTicketFiscal, r);
        } else {
            IntegracaoServiceServiceStub.Response[] r = new IntegracaoBalancaGridNetService().conexaoPorPeriodo(
                    opcoesTicketFiscal.getBalancaRodoviario().getLoginGridnet(),
                    opcoesTicketFiscal.getBalancaRodoviario().getSenhaGridNet(),
                    ToolDate.dateToStr(dataInicial,"dd/MM/yyyy"),
                    ToolDate.dateToStr(dataFinal,"dd/MM/yyyy"));
            validarResponse(empresa, opcoesTicketFiscal, r);
        }
    }

    /**
     * Records are processed in array order. An exception from one record stops the loop, and
     * whatever earlier iterations saved is not undone here.
     */
    private static void validarResponse(Empresa empresa, OpcoesTicketFiscal opcoesTicketFiscal, IntegracaoServiceServiceStub.Response[] r) throws Exception {
        for (IntegracaoServiceServiceStub.Response response : r) {
            criarTicketFiscal(empresa, opcoesTicketFiscal, response);
        }
    }

    private static void criarTicketFiscal(Empresa empresa, OpcoesTicketFiscal opcoesTicketFiscal, IntegracaoServiceServiceStub.Response r) throws Exception {
        // A missing response or a missing gross weight makes the record be skipped without error,
        // since the weight conversions below call doubleValue on it.
        if (r == null) return;
        if (r.getPESOBRUTO() == null) return;
        TicketFiscalTerceiros t = new TicketFiscalTerceiros();
        t.setEmpresa(empresa);
        t.setDataCadastro(new Date());
        // The option decides whether imported tickets start closed (FECHADA) or open (ABERTO).
        if (ToolMethods.isEquals(opcoesTicketFiscal.getImpStatusFechadoGridNetEnt(), EnumConstantsMentorSimNao.SIM.getValue())) {
            t.setStatus(EnumConstTicketFiscalStatus.FECHADA.getValue());
        } else {
            t.setStatus(EnumConstTicketFiscalStatus.ABERTO.getValue());
        }
        t.setMovimentarEstoque(opcoesTicketFiscal.getMovimentarEstoqueTicketEnt());
        t.setUnidadeFatFornecedor(opcoesTicketFiscal.getUnidFatFornGridNetEnt());
        t.setTransportador(opcoesTicketFiscal.getTransportadorGridNetEnt());
        // CODE fills the plate, the number and the manual number alike; Long.valueOf throws
        // NumberFormatException if CODE is not numeric, which aborts the record.
        t.setPlaca(r.getCODE());
        t.setNumero(Long.valueOf(r.getCODE()));
        t.setNumeroInfManual(Long.valueOf(r.getCODE()));
        t.setDataTicket(ToolDate.strToDate(r.getDATAENTRADA()));
        // The time is parsed from the entry date and the entry time joined with a space, in the
        // pattern dd/MM/yyyy HH:mm:ss.
        t.setHoraTicket(ToolDate.strToDate(r.getDATAENTRADA() + " " + r.getHORAENTRADA(), "dd/MM/yyyy HH:mm:ss"));
        t.setProduto(opcoesTicketFiscal.getProdutoGridNetEnt());
        t.setValorPrecoMedio(0.0);
        // The product's first grade cor and its single lot are both required; if either is
        // missing, an Exception naming the product aborts the import.
        t.setGradeCor(serviceGradeCorImpl.getFirstGradeCor(t.getProduto()));
        if (t.getGradeCor() == null) {
            throw new Exception("Não foi encontrado Grade Cor cadastrado com o Produto " + t.getProduto().getNome() + "!");
        }
        t.setLoteFabricacao(serviceLoteFabricacaoImpl.findLoteUnico(t.getProduto()));
        if (t.getLoteFabricacao() == null) {
            throw new Exception("Não foi encontrado Lote Fabricação cadastrado com o Produto " + t.getProduto().getNome() + "!");
        }
        t.setCentroEstoque(opcoesTicketFiscal.getCentroEstoqueGridNetEnt());
        // Every weight is divided by the conversion factor; for example, a gross weight of 30000
        // with factor 1000 becomes 30.0. Gross and balance gross get the same value, as do net and
        // balance net.
        t.setPesoBruto(r.getPESOBRUTO().doubleValue() / opcoesTicketFiscal.getBalancaRodoviario().getFatorConversao());
        t.setPesoLiquido(r.getPES0LIQUIDO().doubleValue() / opcoesTicketFiscal.getBalancaRodoviario().getFatorConversao());
        t.setPesoBrutoBalanca(r.getPESOBRUTO().doubleValue() / opcoesTicketFiscal.getBalancaRodoviario().getFatorConversao());
        t.setPesoTara(r.getPESOTARA().doubleValue() / opcoesTicketFiscal.getBalancaRodoviario().getFatorConversao());
        t.setPesoLiquidoBalanca(r.getPES0LIQUIDO().doubleValue() / opcoesTicketFiscal.getBalancaRodoviario().getFatorConversao());
        t.setInfManualPeso(EnumConstantsMentorSimNao.NAO.getValue());
        // The ticket is saved only when verificarExisteTicketFiscalTerceiros returns true, meaning
        // no matching ticket is stored yet, so importing the same period again does not duplicate
        // tickets.
        if (verificarExisteTicketFiscalTerceiros(t)) {
            serviceTicketFiscalTerceirosImpl.saveOrUpdate(t);
        }
    }


    /**
     * Returns true when the lookup by company, number, ticket date and ticket time finds nothing.
     */
    private static boolean verificarExisteTicketFiscalTerceiros(TicketFiscalTerceiros t) {
        TicketFiscalTerceiros ticketFiscalTerceiros = serviceTicketFiscalTerceirosImpl.pesquisarTicketFiscalEntradaEmpresaNumeroDataHora(
                t.getEmpresa(), t.getNumero(), t.getDataTicket(), t.getHoraTicket());
        return ticketFiscalTerceiros == null;
    }
}
