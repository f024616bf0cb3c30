/*
 * Merges payment data received as DTOs into an NFCe's payment entities, together with their
 * installment titles and third-party cheque lines, and turns them into financial records when the
 * note is authorized or in contingency. getPagamentos drives the flow. It matches each DTO payment
 * to a stored NFCePagamento by serialForSinc, or appends a new one, and resolves its lookups
 * through the service fields. Titles and cheques are merged with the same match-or-create pattern.
 * After all payments are merged, title generation with accounting entries runs if an active
 * payment has type code "05" or "15", and ChequeTerceiros records are built from the cheque lines
 * of active payments.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v10;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeChequeTerceiros;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementor.model.vo.NFCeTitulo;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.service.impl.bandeiracartaonfe.ServiceBandeiraCartaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.bandeiratef.ServiceBandeiraTEFImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.tipopagamentonfe.ServiceTipoPagamentoNFeImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeChequeTerceiros;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCePagamento;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeTitulo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AuxPagamentosNFCeV10 {

    /**
     * Each collaborator is fetched from Context when an instance is created, so the context must
     * already hold these beans at that moment.
     */
    ServiceBandeiraCartaoNFeImpl serviceBandeiraCartaoNFe = Context.get(ServiceBandeiraCartaoNFeImpl.class);
    ServiceBandeiraTEFImpl serviceBandeiraTEF = Context.get(ServiceBandeiraTEFImpl.class);
    ServiceMeioPagamentoImpl serviceMeioPagamento = Context.get(ServiceMeioPagamentoImpl.class);
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento = Context.get(ServiceCondicoesPagamentoImpl.class);
    ServicePessoaImpl servicePessoa = Context.get(ServicePessoaImpl.class);
    ServiceTipoPagamentoNFeImpl serviceTipoPagamento = Context.get(ServiceTipoPagamentoNFeImpl.class);
    SCompPlanoConta scPlanoConta = Context.get(SCompPlanoConta.class);

    public void getPagamentos(List<DTONFCePagamento> dtoPagamentos, NFCe n, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, NFCeOpcoes opcoesNFCe)
            throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        // Candidate pool for matching. It stays empty unless every serial on both sides is filled,
        // and then each DTO creates a new payment instead of updating a stored one.
        List<NFCePagamento> aux = new LinkedList<>();
        if (checkIfContainsSerialForSinc(dtoPagamentos, n.getPagamentos())) {
            aux.addAll(n.getPagamentos());
        }
        for (DTONFCePagamento dto : dtoPagamentos) {
            NFCePagamento p = null;
            // Only the first payment with an equal serial is taken, so stored payments that share
            // a serial beyond the first are never updated.
            Optional<NFCePagamento> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dto.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                p = found.get();
            } else {
                // A new payment is linked both ways: to the note and into the note's payment list.
                p = new NFCePagamento();
                p.setNfce(n);
                n.getPagamentos().add(p);
            }

            // Each identifier is resolved to its entity through the matching service. The result
            // replaces whatever the payment held before.
            p.setBandeiraCartaoNFe(serviceBandeiraCartaoNFe.get(dto.getBandeiraCartaoNFeIdentificador()));
            p.setBandeiraTEF(serviceBandeiraTEF.get(dto.getBandeiraTEFIdentificador()));
            p.setCodigoBandeiraTEF(dto.getCodigoBandeiraTEF());
            p.setCondicoesPagamento(serviceCondicoesPagamento.get(dto.getCondicoesPagamentoIdentificador()));
            p.setMeioPagamento(serviceMeioPagamento.get(dto.getMeioPagamentoIdentificador()));
            p.setNrAutorizacao(dto.getNrAutorizacao());
            p.setNumeroParcelas(dto.getNumeroParcelas());
            p.setPermitirTEF(dto.getPermitirTEF());
            // The DTO serial is stored on the entity so a later sync can match this payment again.
            p.setSerialForSinc(dto.getSerialForSinc());
            p.setStatus(dto.getStatus());
            p.setTipoPagamentoNFe(serviceTipoPagamento.get(dto.getTipoPagamentoNFeIdentificador()));
            p.setValor(dto.getValor());
            p.setValorLiquido(dto.getValorLiquido());
            p.setValorTroco(dto.getValorTroco());

            // An active payment gets its titles and cheque lines merged. An inactive one drops its
            // titles, generated titles and cheque lines, so the later steps find nothing for it.
            if (ToolMethods.isAffirmative(p.getStatus())) {
                setDadosTitulos(p, dto);
                setDadosChequeTerceiros(p, dto);
            } else {
                p.getTitulos().clear();
                p.getTitulosGerados().clear();
                p.getChequeTerceiros().clear();
            }
        }

        // Runs only after the loop, so the crediario check and cheque creation see the merged
        // statuses and child lists of all payments.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            if (isCrediarioOrBoleto(n)) {
                setTitulosCrediarioOrBoleto(n, opcoesFinanceiras, opcoesContabeis, opcoesNFCe);
            }
            setChequeTerceiros(n, opcoesFinanceiras);
        }
    }

    /**
     * Returns true only when no element of either list has a blank serialForSinc, and two empty
     * lists give true. Example: three DTOs with serials and one stored payment with an empty
     * serial give false, so no matching is attempted.
     */
    private boolean checkIfContainsSerialForSinc(List<DTONFCePagamento> pagamentos, List<NFCePagamento> infPagamentoNfPropria) {
        Optional<DTONFCePagamento> found1 = pagamentos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<NFCePagamento> found2 = infPagamentoNfPropria.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        } else if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkIfContainsSerialForSinc, applied to cheque lines, with the stored list
     * tested first.
     */
    private boolean checkIfContainsSerialForSincCh(List<NFCeChequeTerceiros> chequeTerceiros, List<DTONFCeChequeTerceiros> dtoChequeTerceiros) {
        Optional<NFCeChequeTerceiros> found1 = chequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeChequeTerceiros> found2 = dtoChequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        } else if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkIfContainsSerialForSinc, applied to installment titles.
     */
    private boolean checkIfContainsSerialForSincTit(List<NFCeTitulo> titulos, List<DTONFCeTitulo> titulosNF) {
        Optional<NFCeTitulo> found1 = titulos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeTitulo> found2 = titulosNF.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        } else if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * When isWithData finds no data in the DTO title list, the payment's current titles are left
     * as they are. Otherwise each DTO title updates the stored title with the same serial, or is
     * appended as a new title linked to the payment.
     */
    private void setDadosTitulos(NFCePagamento nfcePag, DTONFCePagamento dtoPag) {
        if (!ToolMethods.isWithData(dtoPag.getTitulos())) {
            return;
        }

        List<NFCeTitulo> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincTit(nfcePag.getTitulos(), dtoPag.getTitulos())) {
            aux.addAll(nfcePag.getTitulos());
        }

        NFCeTitulo nfceTit = null;
        // Fields are copied as received. The DTO's numeroParcela and dates are not checked against
        // the payment's numeroParcelas.
        for (DTONFCeTitulo dtoTit : dtoPag.getTitulos()) {
            Optional<NFCeTitulo> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dtoTit.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                nfceTit = found.get();
            } else {
                nfceTit = new NFCeTitulo();
                nfceTit.setNfcePagamento(nfcePag);
                nfcePag.getTitulos().add(nfceTit);
            }
            nfceTit.setDataCadastro(dtoTit.getDataCadastro());
            nfceTit.setDataVencimento(dtoTit.getDataVencimento());
            nfceTit.setNumeroParcela(dtoTit.getNumeroParcela());
            nfceTit.setSerialForSinc(dtoTit.getSerialForSinc());
            nfceTit.setValor(dtoTit.getValor());
        }
    }

    /**
     * Mirrors setDadosTitulos for cheque lines: no DTO data leaves the stored lines untouched, and
     * each DTO cheque updates its serial match or is appended.
     */
    private void setDadosChequeTerceiros(NFCePagamento pag, DTONFCePagamento dtoPag) {
        if (!ToolMethods.isWithData(dtoPag.getChequeTerceiros())) {
            return;
        }

        List<NFCeChequeTerceiros> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincCh(pag.getChequeTerceiros(), dtoPag.getChequeTerceiros())) {
            aux.addAll(pag.getChequeTerceiros());
        }

        for (DTONFCeChequeTerceiros dtoCheque : dtoPag.getChequeTerceiros()) {
            NFCeChequeTerceiros inf = null;
            Optional<NFCeChequeTerceiros> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dtoCheque.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                inf = found.get();
            } else {
                inf = new NFCeChequeTerceiros();
                inf.setNfcePagamento(pag);
                pag.getChequeTerceiros().add(inf);

            }

            inf.setAgencia(dtoCheque.getAgencia());
            inf.setAgenciaDC(dtoCheque.getAgenciaDC());
            inf.setBanco(dtoCheque.getBanco());

            inf.setC1c2c3(dtoCheque.getC1c2c3());
            inf.setCnpjTitular(dtoCheque.getCnpjTitular());
            inf.setCodigoCMC(dtoCheque.getCodigoCMC());

            inf.setContaCorrente(dtoCheque.getContaCorrente());
            inf.setContaCorrenteDC(dtoCheque.getContaCorrenteDC());
            inf.setDataBomPara(dtoCheque.getDataBomPara());
            inf.setDataEntrada(dtoCheque.getDataEntrada());
            inf.setDataVencimento(dtoCheque.getDataVencimento());

            inf.setNumero(dtoCheque.getNumero());
            inf.setSerialForSinc(dtoCheque.getSerialForSinc());
            inf.setTipoCompensacao(dtoCheque.getTipoCompensacao());
            inf.setTitular(dtoCheque.getTitular());
            inf.setValor(dtoCheque.getValor());
        }
    }

    /**
     * Returns true at the first payment whose status equals short 1 and whose NFe payment type
     * code is "05" or "15". Both status and payment type are dereferenced, so every payment must
     * have them set.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals((short) 1) && (pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Client, chart-of-accounts entry and person category all come from the note's billing unit,
     * which must be non-null here. Titles are generated first, and only then does getTituloNFCe
     * gather each payment's generated titles for the accounting entries. Swapping the two calls
     * would hand the entries a list built before generation.
     */
    private void setTitulosCrediarioOrBoleto(NFCe aux, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, NFCeOpcoes opcoesNFCe)
            throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        //Gera os lançamentos contábeis para os titulos
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
    }

    /**
     * Creates or refreshes one ChequeTerceiros for each cheque line of every payment with status
     * short 1, and skips the lines of other payments. A linked record is updated in place. A
     * missing one is created and attached to the line, so the next run updates it instead.
     */
    private void setChequeTerceiros(NFCe nfce, OpcoesFinanceiras opcoes) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeChequeTerceiros inf : pag.getChequeTerceiros()) {
                    ChequeTerceiros c = inf.getChequeTerceiros();
                    boolean novo = (c == null);
                    if (novo) {
                        c = new ChequeTerceiros();
                        inf.setChequeTerceiros(c);
                    }

                    c.setAgencia(inf.getAgencia());
                    c.setAgenciaDC(inf.getAgenciaDC());
                    c.setBanco(inf.getBanco());
                    c.setC1c2c3(inf.getC1c2c3());
                    c.setCodigoCMC(inf.getCodigoCMC());
                    c.setCnpjTitular(inf.getCnpjTitular());
                    c.setContaCorrente(inf.getContaCorrente());
                    c.setContaCorrenteDC(inf.getContaCorrenteDC());
                    // The registration date is reset to the current time on every run, for new and
                    // existing records alike.
                    c.setDataCadastro(new Date());
                    c.setDataEntrada(inf.getDataEntrada());
                    c.setDataVencimento(inf.getDataVencimento());
                    c.setDataBomPara(inf.getDataBomPara());
                    c.setEmpresa(pag.getNfce().getEmpresa());
                    c.setNumero(inf.getNumero());
                    c.setTitular(inf.getTitular());
                    c.setSerialForSinc(inf.getSerialForSinc());
                    c.setValor(inf.getValor());
                    // A new cheque starts with its full value as the open balance. Any reduction
                    // recorded earlier is kept on resync.
                    if (novo) {
                        c.setValorSaldo(inf.getValor());
                    }
                    // The person is set only when the note has a billing unit. Otherwise an
                    // existing record keeps its previous person and a new one has none.
                    if (pag.getNfce().getUnidadeFatCliente() != null) {
                        c.setPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getPessoa());
                    }
                    c.setRepresentante(pag.getNfce().getRepresentante());
                    // Uses the client's classification when the note, its billing unit and that
                    // classification are all present. Otherwise it falls back to the
                    // classification in the financial options.
                    if (pag.getNfce() != null
                            && pag.getNfce().getUnidadeFatCliente() != null
                            && pag.getNfce().getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
                        c.setClassificacaoPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getClassificacaoClientes());
                    } else {
                        c.setClassificacaoPessoa(opcoes.getClassificacaoClientes());
                    }
                }
            }
        }
    }

    /**
     * Collects the generated titles of every payment in payment order and skips null or empty
     * lists. It returns an empty list when no payment has any.
     */
    private List<Titulo> getTituloNFCe(NFCe aux) {
        List<Titulo> list = new ArrayList<>();
        for (NFCePagamento p : aux.getPagamentos()) {
            if (p.getTitulosGerados() != null && !p.getTitulosGerados().isEmpty()) {
                list.addAll(p.getTitulosGerados());
            }
        }
        return list;
    }
}
