/*
 * Moves third-party cheques between two collection portfolios (carteiras) through a borderô, and
 * builds, reverses and accounts for the bank movements each move needs. On save, beforeSave links
 * every item to its borderô and creates for each cheque a debit movement on the origin portfolio's
 * account and a credit movement on the destination's, each with one contra-part and a managerial
 * entry, and adds both to the cheque's own movement list. Deletion moves the cheque to the given
 * portfolio and clears the compensation date of its latest earlier compensated movements. The
 * lookup methods validate filters, wrap cheques in unsaved items and convert them to DTOs.
 * Accounting is handed to the lancamento component, and an async method reprocesses it over a date
 * range.
 */
package com.fenrevio.basementorservice.service.impl.borderochequesterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstMovimentoBancario;
import com.fenrevio.basementor.model.vo.BorderoChequeTerceirosMovBancario;
import com.fenrevio.basementor.model.vo.BorderoChequesTerceiros;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.borderochequeterceiros.CompLancamentoBorderoChequeTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoBorderoChequesTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.borderochequeterceirosmovbancario.ServiceBorderoChequeTerceirosMovBancarioImpl;
import com.fenrevio.basementorservice.service.impl.carteiracobranca.ServiceCarteiraCobrancaImpl;
import com.fenrevio.basementorservice.service.impl.chequeterceiros.ServiceChequeTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.lancamentoctbgerencial.ServiceLancamentoCtbGerencialImpl;
import com.fenrevio.basementorservice.service.impl.movimentobancario.ServiceMovimentoBancarioImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.borderochequesterceiros.web.DTOBorderoChequesTerceiros;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * A Spring service bean; get, refresh, delete, saveOrUpdate, getDao, isNull, isEquals and
 * buildToDTOGeneric are not declared here and are reached through the generic base, which receives
 * the DAO.
 */
@Service
public class ServiceBorderoChequesTerceirosImpl extends ServiceGenericEntityImpl<BorderoChequesTerceiros, Long, DaoBorderoChequesTerceirosImpl> {

    /**
     * Collaborators set once by the constructor and never reassigned in this class; methods reach
     * movements, cheques, portfolios and managerial entries only through them.
     */
    ServiceMovimentoBancarioImpl serviceMovimentoBancarioImpl;
    ServiceChequeTerceirosImpl serviceChequeTerceirosImpl;
    ServiceBorderoChequeTerceirosMovBancarioImpl serviceBorderoChequeTerceirosMovBancarioImpl;
    CompLancamentoBorderoChequeTerceiros compLancamentoBorderoChequeTerceiros;
    ServiceCarteiraCobrancaImpl serviceCarteiraCobrancaImpl;
    ServiceLancamentoCtbGerencialImpl serviceLancamentoCtbGerencialImpl;

    /**
     * Constructor injection: the DAO goes to the generic base and every other collaborator to the
     * matching field.
     */
    @Autowired
    public ServiceBorderoChequesTerceirosImpl(DaoBorderoChequesTerceirosImpl dao,
            ServiceMovimentoBancarioImpl serviceMovimentoBancarioImpl,
            ServiceChequeTerceirosImpl serviceChequeTerceirosImpl,
            CompLancamentoBorderoChequeTerceiros compLancamentoBorderoChequeTerceiros,
            ServiceCarteiraCobrancaImpl serviceCarteiraCobrancaImpl,
            ServiceLancamentoCtbGerencialImpl serviceLancamentoCtbGerencialImpl,
            ServiceBorderoChequeTerceirosMovBancarioImpl serviceBorderoChequeTerceirosMovBancarioImpl) {
        super(dao);
        this.serviceMovimentoBancarioImpl = serviceMovimentoBancarioImpl;
        this.serviceChequeTerceirosImpl = serviceChequeTerceirosImpl;
        this.compLancamentoBorderoChequeTerceiros = compLancamentoBorderoChequeTerceiros;
        this.serviceCarteiraCobrancaImpl = serviceCarteiraCobrancaImpl;
        this.serviceLancamentoCtbGerencialImpl = serviceLancamentoCtbGerencialImpl;
        this.serviceBorderoChequeTerceirosMovBancarioImpl = serviceBorderoChequeTerceirosMovBancarioImpl;
    }

    /**
     * Reverses every item of the borderô, then deletes the borderô itself and returns the result
     * of that delete.
     */
    public boolean deleteAndEstornaCarteira(BorderoChequesTerceiros borderoChequesTerceiros, CarteiraCobranca carteiraCobranca) {
        // Refreshing and then reloading by identifier makes the loop walk the stored item list
        // rather than the caller's copy.
        refresh(borderoChequesTerceiros);
        borderoChequesTerceiros = get(borderoChequesTerceiros.getIdentificador());
        for (BorderoChequeTerceirosMovBancario bb : borderoChequesTerceiros.getChequesTerceirosMovBancarios()) {
            deleteAndEstornaCarteiraInternal(bb, carteiraCobranca);
        }
        // The borderô is deleted only after every item has been reversed, so a failing item leaves
        // it in place.
        return delete(borderoChequesTerceiros);
    }

    /**
     * Single-item variant: reverses one item and deletes only that item, leaving its borderô.
     */
    public boolean deleteAndEstornaCarteira(BorderoChequeTerceirosMovBancario bb, CarteiraCobranca carteiraCobranca) {
        deleteAndEstornaCarteiraInternal(bb, carteiraCobranca);
        return serviceBorderoChequeTerceirosMovBancarioImpl.delete(bb);
    }

    /**
     * Undoes one item's effects on its cheque and always returns true; no save is called here, so
     * the changes stay on the loaded objects until something persists them.
     */
    private boolean deleteAndEstornaCarteiraInternal(BorderoChequeTerceirosMovBancario bb, CarteiraCobranca carteiraCobranca) {
        ChequeTerceiros ch = bb.getChequeTerceiros();
        ch.setCarteiraCobranca(carteiraCobranca);
        // The literal 1 is the debCred used for the credit lookup, and the item's own credit
        // movement is excluded, so the movement found is the newest earlier compensated one;
        // clearing its date makes it uncompensated again, which is the state
        // findUltimoMovimentoBancarioCheque searches for.
        MovimentoBancario movCredito = this.findPenultimoMovimentoBancarioCheque(ch, (short) 1, bb.getMovimentoBancarioCredito().getIdentificador());
        if (movCredito != null) {
            movCredito.setDataCompensacao(null);
        }
        // Same step for the debit side, using debCred 0 and excluding the item's own debit
        // movement.
        MovimentoBancario movDebito = this.findPenultimoMovimentoBancarioCheque(ch, (short) 0, bb.getMovimentoBancarioDebito().getIdentificador());
        if (movDebito != null) {
            movDebito.setDataCompensacao(null);
        }
        return true;
    }

    /**
     * For each cheque in the borderô, marks its newest uncompensated credit (1) and debit (0)
     * movements as compensated on the borderô date; a side with no such movement is skipped.
     */
    public BorderoChequesTerceiros beforeSaveBordero(BorderoChequesTerceiros borderoChequesTerceiros) {
        for (BorderoChequeTerceirosMovBancario bb : borderoChequesTerceiros.getChequesTerceirosMovBancarios()) {
            ChequeTerceiros c = bb.getChequeTerceiros();
            MovimentoBancario movCredito = this.findUltimoMovimentoBancarioCheque(c, (short) 1);
            if (movCredito != null) {
                movCredito.setDataCompensacao(borderoChequesTerceiros.getDataBordero());
                // Each changed movement is saved at once, so movements already updated stay
                // changed if a later cheque fails.
                serviceMovimentoBancarioImpl.saveOrUpdate(movCredito);
            }
            MovimentoBancario movDebito = this.findUltimoMovimentoBancarioCheque(c, (short) 0);
            if (movDebito != null) {
                movDebito.setDataCompensacao(borderoChequesTerceiros.getDataBordero());
                serviceMovimentoBancarioImpl.saveOrUpdate(movDebito);
            }
        }
        return borderoChequesTerceiros;
    }

    /**
     * Delegates accounting of the whole borderô to the lancamento component, which may reject it
     * with ExceptionInvalidData.
     */
    public LoteContabil contabilizar(BorderoChequesTerceiros borderoChequesTerceiros, OpcoesContabeis opCont) throws ExceptionInvalidData {
        return compLancamentoBorderoChequeTerceiros.contabilizar(borderoChequesTerceiros, opCont);
    }

    /**
     * Returns the uncompensated movement with the given debCred and the highest identifier, or
     * null; movements without an identifier never qualify. Example: uncompensated credits with ids
     * 5, 9 and 7 give 9.
     */
    private MovimentoBancario findUltimoMovimentoBancarioCheque(ChequeTerceiros chequeTerceiros, Short debCred) {
        MovimentoBancario mov = null;
        for (MovimentoBancario m : chequeTerceiros.getMovimentosBancarios()) {
            // The first match seeds the result and later matches replace it only with a larger
            // identifier, which keeps the maximum in a single pass.
            if ((mov == null) && (m.getDataCompensacao() == null && (m.getDebCred().equals(debCred) && (m.getIdentificador() != null)))) {
                mov = m;
            } else if (mov != null && ((m.getDataCompensacao() == null && (m.getIdentificador() != null) && m.getDebCred().equals(debCred) && (m.getIdentificador() > mov.getIdentificador())))) {
                mov = m;
            }
        }
        return mov;
    }

    /**
     * Returns the compensated movement with the given debCred and the highest identifier other
     * than idMovimentoAtual, or null. Example: compensated credits 3, 8 and 12 with
     * idMovimentoAtual 12 give 8; if only 12 exists the result is null.
     */
    private MovimentoBancario findPenultimoMovimentoBancarioCheque(ChequeTerceiros chequeTerceiros, Short debCred, Long idMovimentoAtual) {
        MovimentoBancario mov = null;
        for (MovimentoBancario m : chequeTerceiros.getMovimentosBancarios()) {
            if ((mov == null) && (m.getDataCompensacao() != null && (ToolMethods.isEquals(m.getDebCred(), debCred)) && (!ToolMethods.isEquals(m.getIdentificador(), idMovimentoAtual)))) {
                mov = m;
            } else if (mov != null && ((m.getDataCompensacao() != null && (!ToolMethods.isEquals(m.getIdentificador(), idMovimentoAtual)) && (!ToolMethods.isEquals(m.getIdentificador(), mov.getIdentificador())) && (ToolMethods.isEquals(m.getDebCred(), debCred)) && (m.getIdentificador() > mov.getIdentificador())))) {
                mov = m;
            }
        }
        return mov;
    }

    /**
     * Runs on Spring's async executor and returns an already-completed future holding SUCESSO; an
     * exception from any borderô stops the loop, and the borderôs after it are not processed.
     */
    @Async
    public CompletableFuture reprocessarContabilidade(Date dataInicial, Date dataFinal, Empresa empresa, OpcoesContabeis opcoes, boolean contApenasBordSemCont) throws ExceptionInvalidData {
        // The DAO picks borderôs by date range and company; contApenasBordSemCont is passed
        // through to narrow the query.
        List<BorderoChequesTerceiros> borderos = this.getDao().get(dataInicial, dataFinal, empresa, contApenasBordSemCont);
        for (BorderoChequesTerceiros bordero : borderos) {
            LoteContabil lote = this.contabilizar(bordero, opcoes);
            // Each new lot is tagged with the financial borderô origin before it is attached and
            // saved with the borderô.
            lote.setOrigem(ConstEnumOrigemLoteContabil.BORDERO_FINANCEIRO.getValue());
            bordero.setLoteContabil(lote);
            this.saveOrUpdate(bordero);
        }
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }

    /**
     * Validates the filters, loads the origin portfolio, finds its cheques within the emission and
     * due-date ranges, and returns one DTO per cheque built from a new unsaved item; null is
     * returned on any error.
     */
    public List<DTOBorderoChequesTerceiros.DTOBorderoChequeTerceirosMovBancario> getCarregarBorderoChequesTerceirosMovBancario(Long dataBordero, Long dataEmissaoInicial, Long dataEmissaoFinal, Long dataVencimentoInicial, Long dataVencimentoFinal, Long idCarteiraOrigem, Long idCarteiraDestino) {
        try {
            // Each Long is converted into a Date, or null when absent, before validation runs.
            if (!isValidFind(ToolDate.asDate(dataBordero), ToolDate.asDate(dataEmissaoInicial), ToolDate.asDate(dataEmissaoFinal), ToolDate.asDate(dataVencimentoInicial), ToolDate.asDate(dataVencimentoFinal), idCarteiraOrigem, idCarteiraDestino)) {
                // isValidFind only returns true or throws, so validation failures reach the catch
                // below rather than this return.
                return null;
            }
            CarteiraCobranca carteiraCobranca = serviceCarteiraCobrancaImpl.get(idCarteiraOrigem);
            if (isNull(carteiraCobranca)) {
                // An unknown origin portfolio id raises code 001 carrying that id.
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.001", idCarteiraOrigem));
            }
            // Unboxing into new Date is safe here because validation has already rejected each
            // null range bound; the destination portfolio id is validated but takes no part in the
            // search.
            List<ChequeTerceiros> listaChequeTerceiros = serviceChequeTerceirosImpl.findChequeTerceiros(new Date(dataEmissaoInicial), new Date(dataEmissaoFinal), new Date(dataVencimentoInicial), new Date(dataVencimentoFinal), carteiraCobranca);
            List<BorderoChequeTerceirosMovBancario> borderoChequeTerceirosMovBancario = new ArrayList<>();
            if (listaChequeTerceiros.isEmpty()) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.002"));
            } else {
                // Each cheque gets a fresh item with only the cheque set, so the DTOs carry no
                // borderô or movements yet.
                listaChequeTerceiros.forEach((i) -> {
                    BorderoChequeTerceirosMovBancario b = new BorderoChequeTerceirosMovBancario();
                    b.setChequeTerceiros(i);
                    borderoChequeTerceirosMovBancario.add(b);
                });
                return buildToDTOGeneric(borderoChequeTerceirosMovBancario, DTOBorderoChequesTerceiros.DTOBorderoChequeTerceirosMovBancario.class);
            }
        } catch (ExceptionRuntimeBase ex) {
            // Every error raised above ends here, so the caller gets null and the error code is
            // discarded.
            ex.getMessage();
            return null;
        }
    }

    /**
     * Checks the filters in a fixed order and throws on the first failure, so only one error code
     * is reported at a time. Example: emission dates complete but final before initial raises 005
     * before the due dates are looked at.
     */
    private boolean isValidFind(Date dataBordero,
            Date dataEmissaoInicial, Date dataEmissaoFinal,
            Date dataVencimentoInicial, Date dataVencimentoFinal,
            Long idCarteiraOrigem,
            Long idCarteiraDestino) {
        if (isNull(dataEmissaoInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.003"));
        }
        if (isNull(dataEmissaoFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.004"));
        }
        // Only a strictly earlier final date fails; equal initial and final dates pass.
        if (dataEmissaoFinal.before(dataEmissaoInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.005"));
        }
        if (isNull(dataVencimentoInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.006"));
        }
        if (isNull(dataVencimentoFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.007"));
        }
        if (dataVencimentoFinal.before(dataVencimentoInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.008"));
        }
        if (isNull(dataBordero)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.009"));
        }
        if (isNull(idCarteiraDestino)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.010"));
        }
        if (isNull(idCarteiraOrigem)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.011"));
        }
        // Origin and destination must differ; equal ids raise code 012.
        if (isEquals(idCarteiraDestino, idCarteiraOrigem)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.012"));
        }
        return true;
    }

    /**
     * Builds one DTO for a single cheque being added to a borderô; unlike the list lookup,
     * validation and lookup errors are not caught here and reach the caller.
     */
    public DTOBorderoChequesTerceiros.DTOBorderoChequeTerceirosMovBancario getChequeTerceiro(Long idChequeTerceiro, Long dataBordero, Long idCarteiraCobrancaOrigem, Long idCarteiraCobancaDestino) {
        if (!isValidAddCheque(ToolDate.asDate(dataBordero), idCarteiraCobrancaOrigem, idCarteiraCobancaDestino)) {
            return null;
        }
        ChequeTerceiros chequeTerceiro = serviceChequeTerceirosImpl.get(idChequeTerceiro);
        if (isNull(chequeTerceiro)) {
            // A missing cheque raises code 002, the same code the list lookup uses for an empty
            // result, here carrying the cheque id.
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.002", idChequeTerceiro));
        } else {
            BorderoChequeTerceirosMovBancario borderoChequeTerceirosMovBancario = new BorderoChequeTerceirosMovBancario();
            borderoChequeTerceirosMovBancario.setChequeTerceiros(chequeTerceiro);
            return buildToDTOGeneric(borderoChequeTerceirosMovBancario, DTOBorderoChequesTerceiros.DTOBorderoChequeTerceirosMovBancario.class);
        }
    }

    /**
     * Requires the borderô date and both portfolio ids, each failure carrying the null value it
     * found; unlike isValidFind it does not reject equal origin and destination.
     */
    private boolean isValidAddCheque(Date dataBordero, Long idCarteiraCobrancaOrigem, Long idCarteiraCobancaDestino) {
        if (isNull(dataBordero)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.009", dataBordero));
        }
        if (isNull(idCarteiraCobancaDestino)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.010", idCarteiraCobancaDestino));
        }
        if (isNull(idCarteiraCobrancaOrigem)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0332.011", idCarteiraCobrancaOrigem));
        }
        return true;
    }

    /**
     * Save hook: runs before the borderô is persisted and returns the same instance.
     */
    @Override
    public BorderoChequesTerceiros beforeSave(BorderoChequesTerceiros aux) {
        // The back-reference must be set first, because the movement builders read the borderô's
        // date and company through each item.
        aux.getChequesTerceirosMovBancarios().forEach(i -> i.setBorderoChequeTerceiros(aux));
        gerarMovimentos(aux);
        return aux;
    }

    /**
     * Every call builds new debit and credit movements and adds them to each cheque's movement
     * list, so running it again adds another pair.
     */
    private void gerarMovimentos(BorderoChequesTerceiros aux) {
        aux.getChequesTerceirosMovBancarios().forEach(i -> {
            // The builders also set these fields themselves; assigning their return value here
            // sets the field to null when the portfolio on that side is null.
            i.setMovimentoBancarioDebito(getMovimentoDebito(i, aux.getCarteiraOrigem(), aux.getCarteiraCobranca()));
            i.setMovimentoBancarioCredito(getMovimentoCredito(i, aux.getCarteiraOrigem(), aux.getCarteiraCobranca()));
        });
    }

    /**
     * Builds the debit on the origin portfolio's account, or returns null when there is no origin
     * portfolio; the destination must be non-null because its description goes into the history
     * text.
     */
    private MovimentoBancario getMovimentoDebito(BorderoChequeTerceirosMovBancario i, CarteiraCobranca carteiraCobrancaOrigem, CarteiraCobranca carteiraCobrancaDestino) {
        if (!isNull(carteiraCobrancaOrigem)) {
            MovimentoBancario movDeb = new MovimentoBancario();
            movDeb.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
            movDeb.setDataCadastro(new Date());
            movDeb.setDataLancamento(i.getBorderoChequeTerceiros().getDataBordero());
            // When the origin bank number is "999" the debit is compensated on the borderô date;
            // otherwise it stays uncompensated.
            if (isEquals(carteiraCobrancaOrigem.getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco(), "999")) {
                movDeb.setDataCompensacao(i.getBorderoChequeTerceiros().getDataBordero());
            }
            movDeb.setDebCred(EnumConstMovimentoBancario.DEBITO.getValue());
            movDeb.setEmpresa(i.getBorderoChequeTerceiros().getEmpresa());
            movDeb.setHistorico("Borderô Cheques Origem: " + carteiraCobrancaOrigem.getContaValor().getDescricao() + " Destino: " + carteiraCobrancaDestino.getContaValor().getDescricao() + " Cheque: " + i.getChequeTerceiros().getNumero().toString());
            movDeb.setContaValor(carteiraCobrancaOrigem.getContaValor());
            movDeb.setValor(i.getChequeTerceiros().getValor());
            i.setMovimentoBancarioDebito(movDeb);
            // The contra-part takes the opposite side (credit) on the account's plan, with the
            // same history and the cheque value.
            ContraPartMovimentoBancario contDeb = new ContraPartMovimentoBancario();
            contDeb.setDebCred(EnumConstMovimentoBancario.CREDITO.getValue());
            contDeb.setPlanoConta(movDeb.getContaValor().getPlanoConta());
            contDeb.setHistorico(movDeb.getHistorico());
            // The managerial plan comes from the company's accounting options held in shared data,
            // and both sides of the transfer use the same plan.
            contDeb.setPlanoContaGerencial(getSharedData().getOpcoesContabeisGrEmp(i.getBorderoChequeTerceiros().getEmpresa()).getPlanoChequeTerceirosGerencial());
            contDeb.setValor(i.getChequeTerceiros().getValor());
            // The managerial entry is created from the debit movement and linked through the
            // contra-part, not to the movement directly.
            LancamentoCtbGerencial l = serviceLancamentoCtbGerencialImpl.criarLancamentoGerencialMovimentoBancario(movDeb, EnumLancamentoCTBGerencial.DEBITO.getValue(), contDeb.getPlanoContaGerencial(), i.getChequeTerceiros().getValor());
            contDeb.setLancamentoCtbGerencial(l);
            movDeb.getContraPartMovimentoBancario().add(contDeb);
            movDeb.setChequeTerceiros(i.getChequeTerceiros());
            // Linked both ways to the cheque; until saved it has no identifier, so
            // findUltimoMovimentoBancarioCheque does not pick it.
            i.getChequeTerceiros().getMovimentosBancarios().add(movDeb);
            return movDeb;
        }
        return null;
    }

    /**
     * Mirror of the debit builder for the destination side; returns null without a destination
     * portfolio, and the origin must be non-null for the history text.
     */
    private MovimentoBancario getMovimentoCredito(BorderoChequeTerceirosMovBancario i, CarteiraCobranca carteiraCobrancaOrigem, CarteiraCobranca carteiraCobrancaDestino) {
        if (!isNull(carteiraCobrancaDestino)) {
            MovimentoBancario movCred = new MovimentoBancario();
            movCred.setNaoContabilizarMov(EnumConstantsMentorSimNao.SIM.getValue());
            movCred.setDataCadastro(new Date());
            movCred.setDataLancamento(i.getBorderoChequeTerceiros().getDataBordero());
            movCred.setDebCred(EnumConstMovimentoBancario.CREDITO.getValue());
            movCred.setEmpresa(i.getBorderoChequeTerceiros().getEmpresa());
            // The "999" bank number check here reads the destination account, so the two sides can
            // differ in compensation state.
            if (isEquals(carteiraCobrancaDestino.getContaValor().getAgenciaValor().getInstituicaoValor().getNrBanco(), "999")) {
                movCred.setDataCompensacao(i.getBorderoChequeTerceiros().getDataBordero());
            }
            // The history text is identical on both sides, so the debit and credit of one cheque
            // can be matched by it.
            movCred.setHistorico("Borderô Cheques Origem: " + carteiraCobrancaOrigem.getContaValor().getDescricao() + " Destino: " + carteiraCobrancaDestino.getContaValor().getDescricao() + " Cheque: " + i.getChequeTerceiros().getNumero().toString());
            movCred.setContaValor(carteiraCobrancaDestino.getContaValor());
            movCred.setValor(i.getChequeTerceiros().getValor());
            i.setMovimentoBancarioCredito(movCred);
            ContraPartMovimentoBancario contCred = new ContraPartMovimentoBancario();
            contCred.setDebCred(EnumConstMovimentoBancario.DEBITO.getValue());
            contCred.setHistorico(movCred.getHistorico());
            contCred.setPlanoConta(movCred.getContaValor().getPlanoConta());
            contCred.setPlanoContaGerencial(getSharedData().getOpcoesContabeisGrEmp(i.getBorderoChequeTerceiros().getEmpresa()).getPlanoChequeTerceirosGerencial());
            contCred.setValor(i.getChequeTerceiros().getValor());
            LancamentoCtbGerencial l = serviceLancamentoCtbGerencialImpl.criarLancamentoGerencialMovimentoBancario(movCred, EnumLancamentoCTBGerencial.CREDITO.getValue(), contCred.getPlanoContaGerencial(), i.getChequeTerceiros().getValor());
            contCred.setLancamentoCtbGerencial(l);
            movCred.getContraPartMovimentoBancario().add(contCred);
            movCred.setChequeTerceiros(i.getChequeTerceiros());
            // The credit is added to the cheque's list after the debit built in the same pass, so
            // each transfer adds a debit then a credit.
            i.getChequeTerceiros().getMovimentosBancarios().add(movCred);
            return movCred;
        }
        return null;
    }

    /**
     * Delegates to the DAO's lookup of the latest borderô item for the given cheque id.
     */
    public BorderoChequeTerceirosMovBancario getUltimoBorderoChequeTerceiro(Long idCheque) {
        return getGenericDao().getUltimoBorderoChequeTerceiro(idCheque);
    }
}
