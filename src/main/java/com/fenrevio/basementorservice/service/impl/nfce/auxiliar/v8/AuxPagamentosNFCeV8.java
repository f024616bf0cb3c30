/*
 * Copies payment data from incoming DTOs onto an NFCe's payment entities and, when the note is
 * authorized or in contingency, generates receivable titles, accounting entries and third-party
 * cheque records from them. getPagamentos drives the flow: it matches each DTO to an existing
 * NFCePagamento by serial for sync or creates one attached to the note, copies its fields, and
 * resolves referenced entities through services taken from Context. It then fills each payment's
 * nested titles and cheques the same way. After the loop, the note's status decides whether
 * titles, accounting entries and ChequeTerceiros records are built from the updated payments.
 */
package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v8;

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

/**
 * Keeps no state between calls other than the service references, which are fetched from Context
 * once per instance.
 */
public class AuxPagamentosNFCeV8 {

    /**
     * These services turn the identifiers carried by the DTOs into the referenced entities set on
     * each payment.
     */
    ServiceBandeiraCartaoNFeImpl serviceBandeiraCartaoNFe = Context.get(ServiceBandeiraCartaoNFeImpl.class);
    ServiceBandeiraTEFImpl        serviceBandeiraTEF          = Context.get(ServiceBandeiraTEFImpl.class);
    ServiceMeioPagamentoImpl       serviceMeioPagamento          = Context.get(ServiceMeioPagamentoImpl.class);
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento = Context.get(ServiceCondicoesPagamentoImpl.class);
    ServicePessoaImpl             servicePessoa                = Context.get(ServicePessoaImpl.class);
    ServiceTipoPagamentoNFeImpl   serviceTipoPagamento         = Context.get(ServiceTipoPagamentoNFeImpl.class);
    SCompPlanoConta               scPlanoConta                  = Context.get(SCompPlanoConta.class);

    /**
     * Mutates n in place: n.getPagamentos() must be a non-null list, because it is scanned for
     * serials and new payments are appended to it. Existing payments with no matching DTO are
     * neither removed nor changed.
     */
    public void getPagamentos(List<DTONFCePagamento> dtoPagamentos, NFCe n, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, NFCeOpcoes opcoesNFCe) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        List<NFCePagamento> aux = new LinkedList<>();
        // Matching is attempted only when every DTO and every existing payment has a serial. For
        // example, if one stored payment lacks a serial, aux stays empty and every DTO creates a
        // new NFCePagamento added next to the old ones.
        if (checkIfContainsSerialForSinc(dtoPagamentos, n.getPagamentos())) {
            aux.addAll(n.getPagamentos());
        }
        for (DTONFCePagamento dto : dtoPagamentos) {
            NFCePagamento p = null;
            // The first payment with an equal serial is reused, so two DTOs with the same serial
            // write onto the same entity and the later one's values win.
            Optional<NFCePagamento> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dto.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                p = found.get();
            } else {
                // A new payment is linked both ways: it points to the note and is added to the
                // note's list, so it is saved and later scanned with the rest.
                p = new NFCePagamento();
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
            // Active payments get their titles and cheques refreshed from the DTO. Inactive ones
            // have titles, generated titles and cheques cleared, so nothing financial is built
            // from them below.
            if (ToolMethods.isAffirmative(p.getStatus())) {
                setDadosTitulos(p, dto);
                setDadosChequeTerceiros(p, dto);
            } else {
                p.getTitulos().clear();
                p.getTitulosGerados().clear();
                p.getChequeTerceiros().clear();
            }
        }

        // Notes in any other status stop after the data copy, and no titles, accounting entries or
        // cheque records are produced.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(n.getStatus())) {
            // Title generation runs only if at least one active payment has payment type code "05"
            // or "15". Cheques are handled for every authorized or contingency note.
            if (isCrediarioOrBoleto(n)) {
                setTitulosCrediarioOrBoleto(n, opcoesFinanceiras, opcoesContabeis, opcoesNFCe);
            }
            setChequeTerceiros(n, opcoesFinanceiras);
        }
    }

    // Existing entries are only reused when every item on both sides has a serial for sync
    private boolean checkIfContainsSerialForSinc(List<DTONFCePagamento> pagamentos, List<NFCePagamento> infPagamentoNfPropria) {
        // Both lists are scanned, and empty lists count as having no missing serial. With no
        // stored payments the result is true, but aux then holds nothing to match.
        Optional<DTONFCePagamento> found1 = pagamentos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<NFCePagamento> found2 = infPagamentoNfPropria.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * The same all-or-nothing serial check as for payments, applied to cheques. The argument order
     * is entity list first, which does not change the result.
     */
    private boolean checkIfContainsSerialForSincCh(List<NFCeChequeTerceiros> chequeTerceiros, List<DTONFCeChequeTerceiros> dtoChequeTerceiros) {
        Optional<NFCeChequeTerceiros> found1 = chequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeChequeTerceiros> found2 = dtoChequeTerceiros.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * The same all-or-nothing serial check, applied to the titles of one payment.
     */
    private boolean checkIfContainsSerialForSincTit(List<NFCeTitulo> titulos, List<DTONFCeTitulo> titulosNF) {
        Optional<NFCeTitulo> found1 = titulos.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        Optional<DTONFCeTitulo> found2 = titulosNF.stream().filter(i -> !ToolMethods.isStrWithData(i.getSerialForSinc())).findFirst();
        if (found1.isPresent()) {
            return false;
        }
        if (found2.isPresent()) {
            return false;
        }
        return true;
    }

    /**
     * When the DTO brings no titles, the payment's existing titles are left untouched rather than
     * cleared. Titles absent from a non-empty DTO list are also kept.
     */
    private void setDadosTitulos(NFCePagamento nfcePag, DTONFCePagamento dtoPag) {
        if (!ToolMethods.isWithData(dtoPag.getTitulos())) {
            return;
        }
        List<NFCeTitulo> aux = new LinkedList<>();
        if (checkIfContainsSerialForSincTit(nfcePag.getTitulos(), dtoPag.getTitulos())) {
            aux.addAll(nfcePag.getTitulos());
        }
        // Declared outside the loop but reassigned on every pass, so each DTO title writes only
        // onto its own match or new entity.
        NFCeTitulo nfceTit = null;
        for (DTONFCeTitulo dtoTit : dtoPag.getTitulos()) {
            Optional<NFCeTitulo> found = aux.stream().filter(i -> ToolMethods.isEquals(i.getSerialForSinc(), dtoTit.getSerialForSinc())).findFirst();
            if (found.isPresent()) {
                nfceTit = found.get();
            } else {
                // A new title is linked back to its payment and added to the payment's list,
                // mirroring how new payments are attached to the note.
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
     * Follows the same pattern as setDadosTitulos: no cheques in the DTO leaves existing ones as
     * they are, and otherwise cheques are matched by serial or created and appended.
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
     * Reads status with equals, so every payment reaching this loop needs a non-null status. A
     * status-1 payment also needs a non-null type, because its code is compared directly. The loop
     * returns at the first active payment whose code is "05" or "15".
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)
                    && (pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires the note to have a billing unit with a client, since the person, chart-of-accounts
     * entry and category all come from it.
     */
    private void setTitulosCrediarioOrBoleto(
            NFCe aux,
            OpcoesFinanceiras opcoesFinanceiras,
            OpcoesContabeis opcoesContabeis,
            NFCeOpcoes opcoesNFCe
    ) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        // Titles are generated before the accounting entries. getTituloNFCe reads each payment's
        // generated titles, so the entries reflect whatever those lists hold after generation.
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
    }

    /**
     * Visits only payments with status 1. Each cheque link gets a ChequeTerceiros created on first
     * pass and reused afterwards, and its fields are recopied from the link every time this runs.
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
                    // The registration date is reset to now on every pass, including for a cheque
                    // that already existed.
                    c.setDataCadastro(new Date());
                    c.setDataEntrada(inf.getDataEntrada());
                    c.setDataVencimento(inf.getDataVencimento());
                    c.setDataBomPara(inf.getDataBomPara());
                    // Company, person, representative and classification come from the note, not
                    // from the cheque DTO.
                    c.setEmpresa(pag.getNfce().getEmpresa());
                    c.setNumero(inf.getNumero());
                    c.setTitular(inf.getTitular());
                    c.setSerialForSinc(inf.getSerialForSinc());
                    c.setValor(inf.getValor());
                    // A new cheque starts with its whole value as the open balance; an existing
                    // cheque keeps its balance.
                    if (novo) {
                        c.setValorSaldo(inf.getValor());
                    }
                    // Without a billing unit, the person field is left as it was, so a reused
                    // cheque keeps its earlier person.
                    if (pag.getNfce().getUnidadeFatCliente() != null) {
                        c.setPessoa(pag.getNfce().getUnidadeFatCliente().getCliente().getPessoa());
                    }
                    c.setRepresentante(pag.getNfce().getRepresentante());
                    // The client's own classification is preferred when set. Otherwise the default
                    // from the financial options is used, including when the note has no billing
                    // unit.
                    if (pag.getNfce() != null && pag.getNfce().getUnidadeFatCliente() != null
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
     * Collects generated titles from every payment regardless of status, skipping null or empty
     * lists. The result is a new list, so adding to it does not alter the payments.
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
