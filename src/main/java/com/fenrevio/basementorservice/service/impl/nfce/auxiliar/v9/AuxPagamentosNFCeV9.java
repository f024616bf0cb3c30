/*
 * Merges payment data sent by a client (DTOs) into an NFCe entity's payments, and into each
 * payment's installments (titulos) and third-party cheque rows, reusing child records whose sync
 * serial matches and creating new ones otherwise. getPagamentos drives the whole flow: it merges
 * every payment first, then fills or clears the children based on each payment's status. Only
 * after that, and only for a note whose status counts as authorized or contingency, does it
 * generate titles and management accounting entries and build ChequeTerceiros records. Each step
 * reads what the earlier one wrote on the same NFCe graph, so the call order inside getPagamentos
 * matters.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v9;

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

public class AuxPagamentosNFCeV9 {

    /**
     * Lookup services are fetched from Context when the instance is created, so the context must
     * already hold these beans; each get call turns a DTO identifier into the matching entity.
     */
    ServiceBandeiraCartaoNFeImpl serviceBandeiraCartaoNFe = Context.get(ServiceBandeiraCartaoNFeImpl.class);
    ServiceBandeiraTEFImpl serviceBandeiraTEF = Context.get(ServiceBandeiraTEFImpl.class);
    ServiceMeioPagamentoImpl serviceMeioPagamento = Context.get(ServiceMeioPagamentoImpl.class);
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento = Context.get(ServiceCondicoesPagamentoImpl.class);
    ServicePessoaImpl servicePessoa = Context.get(ServicePessoaImpl.class);
    ServiceTipoPagamentoNFeImpl serviceTipoPagamento = Context.get(ServiceTipoPagamentoNFeImpl.class);
    SCompPlanoConta scPlanoConta = Context.get(SCompPlanoConta.class);

    /**
     * Payments already on n that no DTO matches are neither removed nor changed, so the payment
     * list can only grow or be updated, never shrink.
     */
    public void getPagamentos(List<DTONFCePagamento> dtoPagamentos, NFCe n, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, NFCeOpcoes opcoesNFCe) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        List<NFCePagamento> aux = new LinkedList<>();
        // If any serial on either side is missing, aux stays empty, so every DTO creates a new
        // payment. For example, two existing payments plus two DTOs with one blank serial gives
        // four payments afterwards.
        if (checkIfContainsSerialForSinc(dtoPagamentos, n.getPagamentos())) {
            aux.addAll(n.getPagamentos());
        }
        for (DTONFCePagamento dto : dtoPagamentos) {
            NFCePagamento p = null;
            // Matching compares serials with ToolMethods.isEquals and takes the first hit, so if
            // two existing payments share a serial, only the first one is ever updated.
            Optional<NFCePagamento> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dto.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                p = found.get();
            } else {
                p = new NFCePagamento();
                // The back-reference and the add to the note's list are both needed so that later
                // steps, which walk n.getPagamentos(), see the new payment.
                p.setNfce(n);
                n.getPagamentos().add(p);
            }
            p.setBandeiraCartaoNFe(serviceBandeiraCartaoNFe.get(dto.getBandeiraCartaoNFeIdentificador()));
            p.setBandeiraTEF(serviceBandeiraTEF.get(dto.getBandeiraTEFIdentificador()));
            p.setCodigoBandeiraTEF(dto.getCodigoBandeiraTEF());
            p.setCondicoesPagamento(serviceCondicoesPagamento.get(dto.getCondicoesPagamentoIdentificador()));
            p.setMeioPagamento(serviceMeioPagamento.get(dto.getMeioPagamentoIdentificador()));
            p.setNrAutorizacao(dto.getNrAutorizacao());
            p.setNumeroParcelas(dto.getNumeroParcelas());
            p.setPermitirTEF(dto.getPermitirTEF());
            p.setSerialForSinc(dto.getSerialForSinc());
            p.setStatus(dto.getStatus());
            p.setTipoPagamentoNFe(serviceTipoPagamento.get(dto.getTipoPagamentoNFeIdentificador()));
            p.setValor(dto.getValor());
            p.setValorLiquido(dto.getValorLiquido());
            p.setValorTroco(dto.getValorTroco());
            // An affirmative status merges installments and cheques. Any other status empties all
            // three child lists, including titles generated earlier, so a cancelled payment keeps
            // none of them.
            if (ToolMethods.isAffirmative(p.getStatus())) {
                setDadosTitulos(p, dto);
                setDadosChequeTerceiros(p, dto);
            } else {
                p.getTitulos().clear();
                p.getTitulosGerados().clear();
                p.getChequeTerceiros().clear();
            }
        }
        // This runs after the loop because both calls below walk the merged payment list rather
        // than the DTOs.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            if (isCrediarioOrBoleto(n)) {
                setTitulosCrediarioOrBoleto(n, opcoesFinanceiras, opcoesContabeis, opcoesNFCe);
            }
            // Cheque records are built whether or not any installment payment was found.
            setChequeTerceiros(n, opcoesFinanceiras);
        }
    }

    // Existing items are only reused when every item on both sides has a serial.
    private boolean checkIfContainsSerialForSinc(
            List<DTONFCePagamento> pagamentos,
            List<NFCePagamento> infPagamentoNfPropria
    ) {
        Optional<DTONFCePagamento> found1 =
                pagamentos
                        .stream()
                        .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<NFCePagamento> found2 =
                infPagamentoNfPropria
                        .stream()
                        .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        // For example, DTO serials "A" and "B" against existing serials "A" and "" return false,
        // so even the "A" payment is created anew instead of being matched.
        if (found1.isPresent()) return false;
        if (found2.isPresent()) return false;
        return true;
    }

    /**
     * This applies the same all-or-nothing serial rule to cheque rows. Both lists are tested the
     * same way, so their order in the parameter list does not change the result.
     */
    private boolean checkIfContainsSerialForSincCh(
            List<NFCeChequeTerceiros> chequeTerceiros,
            List<DTONFCeChequeTerceiros> dtoChequeTerceiros
    ) {
        Optional<NFCeChequeTerceiros> found1 =
                chequeTerceiros
                        .stream()
                        .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeChequeTerceiros> found2 =
                dtoChequeTerceiros
                        .stream()
                        .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) return false;
        if (found2.isPresent()) return false;
        return true;
    }

    /**
     * This applies the same all-or-nothing serial rule to installments, with the entity list first
     * and the DTO list second.
     */
    private boolean checkIfContainsSerialForSincTit(
            List<NFCeTitulo> titulos,
            List<DTONFCeTitulo> titulosNF
    ) {
        Optional<NFCeTitulo> found1 =
                titulos
                        .stream()
                        .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeTitulo> found2 =
                titulosNF
                        .stream()
                        .filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) return false;
        if (found2.isPresent()) return false;
        return true;
    }

    /**
     * When the DTO brings no installments, the method returns early and leaves the payment's
     * existing installments as they were. They are not cleared, unlike the non-affirmative branch
     * in getPagamentos.
     */
    private void setDadosTitulos(NFCePagamento nfcePag, DTONFCePagamento dtoPag) {
        if (!ToolMethods.isWithData(dtoPag.getTitulos())) {
            return;
        }
        List<NFCeTitulo> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincTit(
                nfcePag.getTitulos(),
                dtoPag.getTitulos()
        )) {
            aux.addAll(nfcePag.getTitulos());
        }
        // The variable is declared outside the loop but is reassigned in every pass, so no value
        // carries over between DTOs.
        NFCeTitulo nfceTit = null;
        for (DTONFCeTitulo dtoTit : dtoPag.getTitulos()) {
            Optional<NFCeTitulo> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dtoTit.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                nfceTit = found.get();
            } else {
                nfceTit = new NFCeTitulo();
                nfceTit.setNfcePagamento(nfcePag);
                nfcePag.getTitulos().add(nfceTit);
            }
            // Only these five fields are copied. Anything else on a reused installment keeps its
            // earlier value.
            nfceTit.setDataCadastro(dtoTit.getDataCadastro());
            nfceTit.setDataVencimento(dtoTit.getDataVencimento());
            nfceTit.setNumeroParcela(dtoTit.getNumeroParcela());
            nfceTit.setSerialForSinc(dtoTit.getSerialForSinc());
            nfceTit.setValor(dtoTit.getValor());
        }
    }

    private void setDadosChequeTerceiros(NFCePagamento pag, DTONFCePagamento dtoPag) {
        // As with installments, a DTO with no cheque data leaves the payment's existing cheque
        // rows unchanged.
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
     * This checks status with equals((short) 1), which is not the isAffirmative test used in
     * getPagamentos. Every payment must have a non-null status, and each status-1 payment must
     * have a non-null payment type, or this throws NullPointerException.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                // Codes are compared as exact strings, so "05" matches but "5" does not. The loop
                // stops at the first status-1 payment with either code.
                if (pag.getTipoPagamentoNFe().getCodigo().equals("05")
                        || pag.getTipoPagamentoNFe().getCodigo().equals("15")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The note must have a unidadeFatCliente with a cliente, because the person, plan of accounts
     * and category are all read from it without null checks.
     */
    private void setTitulosCrediarioOrBoleto(NFCe aux, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, NFCeOpcoes opcoesNFCe) throws
            ExceptionObjectNotFound,
            ExceptionTitulo,
            ExceptionInvalidData {

        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(
                aux,
                opcoesFinanceiras,
                pessoa,
                pc,
                categoria,
                opcoesNFCe
        );
        // This runs after gerarTitulos returns, so the accounting entries are built from whatever
        // titulosGerados the payments hold at that point.
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
    }

    /**
     * This walks the merged cheque rows of status-1 payments and creates or refreshes the
     * ChequeTerceiros record linked to each row. Rows on other payments are skipped.
     */
    private void setChequeTerceiros(NFCe nfce, OpcoesFinanceiras opcoes) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeChequeTerceiros inf : pag.getChequeTerceiros()) {
                    ChequeTerceiros c = inf.getChequeTerceiros();
                    // A row counts as new only when it has no linked cheque yet; otherwise the
                    // linked record is updated in place.
                    boolean novo = (c == null);
                    if (novo) {
                        c = new ChequeTerceiros();
                        // The new record is attached to its row straight away, so a later call
                        // finds it and takes the update path.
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
                    // The registration date is reset on every call. The balance below is set only
                    // for a new cheque, so re-syncing an authorized note keeps any balance already
                    // reduced on that record.
                    c.setDataCadastro(new Date());
                    c.setDataEntrada(inf.getDataEntrada());
                    c.setDataVencimento(inf.getDataVencimento());
                    c.setDataBomPara(inf.getDataBomPara());
                    // Empresa and representante come from the note, not from the cheque row.
                    c.setEmpresa(pag.getNfce().getEmpresa());
                    c.setNumero(inf.getNumero());
                    c.setTitular(inf.getTitular());
                    c.setSerialForSinc(inf.getSerialForSinc());
                    c.setValor(inf.getValor());
                    if (novo) {
                        c.setValorSaldo(inf.getValor());
                    }
                    // Without a unidadeFatCliente, pessoa is not set: a new cheque has none, and
                    // an existing cheque keeps its earlier pessoa.
                    if (pag.getNfce().getUnidadeFatCliente() != null) {
                        c.setPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getPessoa());
                    }
                    c.setRepresentante(pag.getNfce().getRepresentante());
                    // For example, a note whose client has classification X gets X. A note with no
                    // unit, or whose client has no classification, gets the default from
                    // OpcoesFinanceiras.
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
     * This collects generated titles from every payment regardless of status, skipping payments
     * whose list is null or empty, into a new ArrayList that the caller owns.
     */
    private List<Titulo> getTituloNFCe(NFCe aux) {
        List<Titulo> list = new ArrayList<>();
        for (NFCePagamento p : aux.getPagamentos()) {
            if (p.getTitulosGerados() != null) {
                if (!p.getTitulosGerados().isEmpty()) {
                    list.addAll(p.getTitulosGerados());
                }
            }
        }
        return list;
    }

}
