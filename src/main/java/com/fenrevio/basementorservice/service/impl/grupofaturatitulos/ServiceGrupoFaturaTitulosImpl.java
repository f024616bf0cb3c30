/*
 * Builds receivable or payable invoice groupings of titles for a date range, one per customer or
 * supplier, and returns them as DTOs without saving them. processarFatura checks the dates and
 * loads the company and financial options into the DAO session. It then dispatches on the title
 * type to getFaturaPagamento and/or getFaturaRecebimento, which look up the counterparties and run
 * processarFaturaPagamento or processarFaturaRecebimento for each. reprocessarFatura rebuilds a
 * single invoice from a DTO and reruns that same per-counterparty step. A title failure marks only
 * that invoice's DTO as an error instead of aborting the batch.
 */
package com.fenrevio.basementorservice.service.impl.grupofaturatitulos;

import static com.fenrevio.basementortools.tools.methods.TMethods.isEquals;
import static com.fenrevio.basementortools.tools.methods.TMethods.isNull;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaturaTitulos;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.GrupoFaturaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.titulos.impl.CompTitulosFaturaTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoFaturaTitulosImpl;
import com.fenrevio.basementorservice.helpers.impl.grupofaturatitulos.HelperGrupoFaturaTitulos;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.faturatitulos.ServiceFaturaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.grupofaturatitulos.auxiliar.AuxBuildFaturaTitulos;
import com.fenrevio.basementorservice.service.impl.infpagamentonfpropria.InfPagamentoNfPropriaService;
import com.fenrevio.basementorservice.service.impl.infpagamentonfterceiros.ServiceInfPagamentoNfTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.grupofaturatitulos.web.DTOGrupoFaturaTitulos.DTOFaturaTitulos;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoFaturaTitulosImpl extends ServiceGenericEntityImpl<GrupoFaturaTitulos, Long, DaoGrupoFaturaTitulosImpl> {

    /**
     * Collaborators injected through the constructor; only the shown methods read them, and none
     * is reassigned.
     */
    private final ServiceInfPagamentoNfTerceirosImpl serviceInfPagamentoNfTerceiros;
    private final InfPagamentoNfPropriaService serviceInfPagamentoNfPropria;
    private final ServiceFaturaTitulosImpl serviceFaturaTitulos;
    private final ServiceFornecedorImpl serviceFornecedor;
    private final ServiceClienteImpl serviceCliente;
    private final CompTitulosFaturaTitulos compTitulos;
    private final HelperGrupoFaturaTitulos helper;
    private final ServiceTituloImpl serviceTitulo;

    /**
     * The dao is handed to the generic base, whose getGenericDao is used below to reach the
     * persistence session.
     */
    @Autowired
    public ServiceGrupoFaturaTitulosImpl(
            DaoGrupoFaturaTitulosImpl dao, ServiceInfPagamentoNfTerceirosImpl serviceInfPagamentoNfTerceiros,
            HelperLancamentoCtbGerencial helperLancamentoGerencial, InfPagamentoNfPropriaService serviceInfPagamentoNfPropria,
            ServiceFaturaTitulosImpl serviceFaturaTitulos, ServiceFornecedorImpl serviceFornecedor, ServiceClienteImpl serviceCliente,
            CompTitulosFaturaTitulos compTitulos, HelperGrupoFaturaTitulos helper, ServiceTituloImpl serviceTitulo) {
        super(dao);
        this.serviceInfPagamentoNfTerceiros = serviceInfPagamentoNfTerceiros;
        this.serviceInfPagamentoNfPropria = serviceInfPagamentoNfPropria;
        this.serviceFaturaTitulos = serviceFaturaTitulos;
        this.serviceFornecedor = serviceFornecedor;
        this.serviceCliente = serviceCliente;
        this.compTitulos = compTitulos;
        this.helper = helper;
        this.serviceTitulo = serviceTitulo;
    }

    /**
     * Sets every back-reference before persisting: each invoice points to this group, and each NF
     * link and title points to its invoice. Collections that isWithData rejects are skipped, and
     * the same instance is returned.
     */
    @Override
    public GrupoFaturaTitulos beforeSave(GrupoFaturaTitulos vo) {
        if (TMethods.isWithData(vo.getFaturaTitulos())) {
            for (FaturaTitulos fatura : vo.getFaturaTitulos()) {
                fatura.setGrupoFaturaTitulos(vo);
                if (TMethods.isWithData(fatura.getFaturaTituloNF())) {
                    fatura.getFaturaTituloNF().forEach(i -> i.setFaturaTitulos(fatura));
                }
                if (TMethods.isWithData(fatura.getTitulos())) {
                    for (Titulo titulo : fatura.getTitulos()) {
                        titulo.setFaturaTitulos(fatura);
                        // Runs the title's own pre-save after its parent invoice is set, so that
                        // step already sees the link.
                        serviceTitulo.beforeSave(titulo);
                    }
                }
            }
        }
        return vo;
    }

    /**
     * Dates arrive as epoch milliseconds and become java.util.Date values. tipoTitulo is mapped
     * through EnumConstTipoTitulo.get. The null checks run in order, so a missing start date is
     * reported as 001 even if the others are missing too. empresa and opcoesFinanceiras are
     * dereferenced and so must not be null.
     */
    public List<DTOFaturaTitulos> processarFatura(
            Long dataInicial, Long dataFinal, Long dataFatura, Short tipoTitulo, Empresa empresa,
            OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis)
            throws ExceptionValidacaoDados, ExceptionTitulo, ExceptionInvalidData {
        if (TMethods.isNull(dataInicial)) {
            throw new ExceptionValidacaoDados("E.ERP.0809.001");
        }
        if (TMethods.isNull(dataFinal)) {
            throw new ExceptionValidacaoDados("E.ERP.0809.002");
        }
        if (TMethods.isNull(dataFatura)) {
            throw new ExceptionValidacaoDados("E.ERP.0809.003");
        }
        // Session.load(object, id) fills the given instances with their persistent state, so the
        // callers' objects are refreshed in place; opcoesContabeis is passed on without being
        // loaded.
        getGenericDao().getSession().load(empresa, empresa.getIdentificador());
        getGenericDao().getSession().load(opcoesFinanceiras, opcoesFinanceiras.getIdentificador());
        EnumConstTipoTitulo tipo = EnumConstTipoTitulo.get(tipoTitulo);
        if (TMethods.isEquals(tipo, EnumConstTipoTitulo.PAGAMENTO)) {
            return getFaturaPagamento(
                    new Date(dataInicial), new Date(dataFinal), new Date(dataFatura), empresa, opcoesFinanceiras, opcoesContabeis
            );
        }
        if (TMethods.isEquals(tipo, EnumConstTipoTitulo.RECEBIMENTO)) {
            return getFaturaRecebimento(
                    new Date(dataInicial), new Date(dataFinal), new Date(dataFatura), empresa, opcoesFinanceiras, opcoesContabeis
            );
        }
        // For both types, payables are generated first and receivables appended after them. Each
        // side queries its own counterparties, so a party present on both sides yields two
        // entries.
        if (TMethods.isEquals(tipo, EnumConstTipoTitulo.AMBOS)) {
            List<DTOFaturaTitulos> result = new LinkedList<>();
            result.addAll(
                    getFaturaPagamento(
                            new Date(dataInicial), new Date(dataFinal), new Date(dataFatura), empresa, opcoesFinanceiras, opcoesContabeis
                    )
            );
            result.addAll(
                    getFaturaRecebimento(
                            new Date(dataInicial), new Date(dataFinal), new Date(dataFatura), empresa, opcoesFinanceiras, opcoesContabeis
                    )
            );
            return result;
        }
        // Any other type code returns an empty list instead of raising an error.
        return new LinkedList<>();
    }

    /**
     * Converts the DTO back to an entity and regenerates it for the same person, period, company
     * and payment conditions. Unlike processarFatura, the stored condicoesPagamento is passed on
     * instead of null. A fresh builder is created for each call.
     */
    public DTOFaturaTitulos reprocessarFatura(DTOFaturaTitulos input, OpcoesFinanceiras opFin, OpcoesContabeis opcoesContabeis)
            throws ExceptionValidacaoDados, ExceptionInvalidData {
        if (isNull(input)) {
            throw new ExceptionValidacaoDados("E.ERP.0809.004");
        }
        this.getGenericDao().getSession().load(opFin, opFin.getIdentificador());
        FaturaTitulos fatura = serviceFaturaTitulos.buildToEntity(input);
        AuxBuildFaturaTitulos aux = new AuxBuildFaturaTitulos(
                serviceInfPagamentoNfPropria, serviceInfPagamentoNfTerceiros, helper, compTitulos
        );
        // pagRec holds the raw enum value. For payables the supplier is fetched with
        // serviceFornecedor.get and for receivables the customer with findClienteByPessoa, both
        // keyed by the invoice's pessoa.
        if (isEquals(fatura.getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
            return processarFaturaPagamento(
                    this.serviceFornecedor.get(fatura.getPessoa()), fatura.getDataInicial(), fatura.getDataFinal(), fatura.getDataFatura(),
                    fatura.getEmpresa(), opFin, aux, fatura.getCondicoesPagamento(), opcoesContabeis
            );
        }
        if (isEquals(fatura.getPagRec(), EnumConstTipoTitulo.RECEBIMENTO.getValue())) {
            return processarFaturaRecebimento(
                    this.serviceCliente.findClienteByPessoa(fatura.getPessoa()), fatura.getDataInicial(), fatura.getDataFinal(), fatura.getDataFatura(),
                    fatura.getEmpresa(), opFin, aux, fatura.getCondicoesPagamento(), opcoesContabeis
            );
        }
        // A pagRec matching neither type returns the input DTO unchanged.
        return input;
    }

    /**
     * Customers come from the own-NF payment service for the period. When that list has no data,
     * no builder is created and an empty list is returned. One builder is shared by every customer
     * in the run, and payment conditions are passed as null.
     */
    private List<DTOFaturaTitulos> getFaturaRecebimento(Date dataInicial, Date dataFinal, Date dataFatura, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        List<DTOFaturaTitulos> faturas = new ArrayList<>();
        List<Cliente> clientes = this.serviceInfPagamentoNfPropria.getClientesFatura(dataInicial, dataFinal);
        if (TMethods.isWithData(clientes)) {
            AuxBuildFaturaTitulos aux = new AuxBuildFaturaTitulos(
                    serviceInfPagamentoNfPropria, serviceInfPagamentoNfTerceiros, helper, compTitulos
            );
            for (Cliente cliente : clientes) {
                faturas.add(processarFaturaRecebimento(cliente, dataInicial, dataFinal, dataFatura, empresa, opcoesFinanceiras, aux, null, opcoesContabeis));
            }
        }
        return faturas;
    }

    /**
     * The helper builds the invoice header, and the builder then fills in its titles. On success
     * or on ExceptionTitulo, the DTO is made from f. In the failure case f is in whatever state
     * generation left it, so the error is recorded per customer and the loop in
     * getFaturaRecebimento continues. ExceptionInvalidData is not caught and propagates.
     */
    private DTOFaturaTitulos processarFaturaRecebimento(Cliente cliente, Date dataInicial, Date dataFinal, Date dataFatura, Empresa empresa, OpcoesFinanceiras opFin, AuxBuildFaturaTitulos builder, CondicoesPagamento condicoesFatura, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        FaturaTitulos f = helper.buildFaturaTitulos(cliente, dataInicial, dataFinal, dataFatura, empresa, condicoesFatura, EnumConstTipoTitulo.RECEBIMENTO, opcoesContabeis);
        DTOFaturaTitulos dto;
        try {
            builder.gerarFaturaTitulosRecebimento(f, opFin);
            dto = buildToDTOGeneric(f, DTOFaturaTitulos.class);
        } catch (ExceptionTitulo ex) {
            dto = buildToDTOGeneric(f, DTOFaturaTitulos.class);
            doProcessExceptionTitulo(dto, ex);
        }
        return dto;
    }

    /**
     * Mirrors getFaturaRecebimento for payables, taking its suppliers from the third-party NF
     * payment service.
     */
    private List<DTOFaturaTitulos> getFaturaPagamento(Date dataInicial, Date dataFinal, Date dataFatura, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        List<DTOFaturaTitulos> faturas = new ArrayList<>();
        List<Fornecedor> fornecedores = this.serviceInfPagamentoNfTerceiros.getFornecedoresFatura(dataInicial, dataFinal);
        if (TMethods.isWithData(fornecedores)) {
            AuxBuildFaturaTitulos aux = new AuxBuildFaturaTitulos(
                    serviceInfPagamentoNfPropria, serviceInfPagamentoNfTerceiros, helper, compTitulos
            );
            for (Fornecedor fornecedor : fornecedores) {
                // Clears that service's DAO session before each supplier, detaching everything
                // loaded for the previous one so the persistence context starts empty each time;
                // the receivables loop does no such clearing.
                this.serviceInfPagamentoNfTerceiros.getGenericDao().getSession().clear();
                faturas.add(processarFaturaPagamento(fornecedor, dataInicial, dataFinal, dataFatura, empresa, opcoesFinanceiras, aux, null, opcoesContabeis));
            }
        }
        return faturas;
    }

    /**
     * Same flow as processarFaturaRecebimento, but with the payable type and
     * gerarFaturaTitulosPagamento. A title error becomes an error-status DTO, while
     * ExceptionInvalidData still propagates to the caller.
     */
    private DTOFaturaTitulos processarFaturaPagamento(Fornecedor fornecedor, Date dataInicial, Date dataFinal, Date dataFatura, Empresa empresa, OpcoesFinanceiras opFin, AuxBuildFaturaTitulos builder, CondicoesPagamento condicoesFatura, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        FaturaTitulos f = helper.buildFaturaTitulos(fornecedor, dataInicial, dataFinal, dataFatura, empresa, condicoesFatura, EnumConstTipoTitulo.PAGAMENTO, opcoesContabeis);
        DTOFaturaTitulos dto;
        try {
            builder.gerarFaturaTitulosPagamento(f, opFin);
            dto = buildToDTOGeneric(f, DTOFaturaTitulos.class);
        } catch (ExceptionTitulo ex) {
            dto = buildToDTOGeneric(f, DTOFaturaTitulos.class);
            doProcessExceptionTitulo(dto, ex);
        }
        return dto;
    }

    /**
     * Error marking for a single invoice: the exception's formatted message goes into observacoes,
     * and the status takes the ERRO value, which leaves the other DTO fields as converted.
     */
    private void doProcessExceptionTitulo(DTOFaturaTitulos dto, ExceptionTitulo ex) {
        dto.setObservacoes(ex.getFormattedMessage());
        dto.setStatus(EnumConstantsMentorStatus.ERRO.getValue());
    }

}
