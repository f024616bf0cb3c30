/*
 * Turns an own-issued invoice (NotaFiscalPropria) into a batch of accounting entries (a
 * LoteContabil holding Lancamento objects). gerarLancamentos resets the per-invoice UF cache and
 * calls contabilizarNota. contabilizarNota prepares the batch through criarLoteContabil and walks
 * the invoice items. For each item whose fiscal model asks for posting, getLancamentos builds a
 * main credit/debit pair plus one entry per tax amount above zero. Accounts come from the item,
 * the product, the fiscal-model parametrization, the ST rate of the customer's UF or the company's
 * per-UF fiscal data. aglutinaLancamentos then merges entries sharing both accounts and appends
 * them to the batch, while missing required accounts raise an Exception naming the invoice number.
 */
package com.fenrevio.basementorservice.service.impl.lancamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.interfaces.DaoAliquotaSt;
import com.fenrevio.basementorservice.dao.interfaces.DaoDadosFiscaisUF;
import com.fenrevio.basementorservice.dao.interfaces.DaoParametrizacaoCtbModFiscal;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stateful helper: the UF cache and the DAO references live on the instance, so calls on the same
 * instance share hash, which each gerarLancamentos call replaces.
 */
class UtilLancamentoNFPropria {

    /**
     * Raw map from UnidadeFederativa to the PlanoConta used as ICMS ST credit account;
     * getLancamentos reads it before asking daoAliquotaSt, and gerarLancamentos swaps in an empty
     * map at the start of every invoice.
     */
    HashMap hash = new HashMap();

    private static Logger logger = Logger.getLogger(UtilLancamentoNFPropria.class);
    /**
     * DAOs are resolved once, when the instance is constructed, through ConfApplicationContext;
     * every later lookup in this class goes through these references.
     */
    private DaoParametrizacaoCtbModFiscal daoParametrizacaoCtbModFiscal = ConfApplicationContext.getBean(DaoParametrizacaoCtbModFiscal.class);
    private DaoDadosFiscaisUF daoDadosFiscaisUF = ConfApplicationContext.getBean(DaoDadosFiscaisUF.class);
    private DaoAliquotaSt daoAliquotaSt = ConfApplicationContext.getBean(DaoAliquotaSt.class);

    /**
     * Returns the batch for the invoice, or null when no entry was produced, for example when no
     * item has opcaoContabilizacao 1 or every computed amount was zero or negative. Exceptions
     * from the lookups are not caught here and reach the caller.
     */
    public LoteContabil gerarLancamentos(NotaFiscalPropria vo) throws Exception {
        // Fresh cache per invoice, so an ST account cached for a UF while posting an earlier
        // invoice is not reused.
        hash = new HashMap();
        LoteContabil lote = this.contabilizarNota(vo);
        // Returning null still leaves a batch reused from vo.getLoteContabil() with its previous
        // entries cleared by criarLoteContabil.
        if ((lote.getLancamentos() == null) || (lote.getLancamentos().isEmpty())) {
            return null;
        }
        return lote;
    }

    /**
     * Builds the batch: iterates the items, posts only those whose fiscal model has
     * opcaoContabilizacao 1, gathers every item's entries in one list and merges them into the
     * batch at the end.
     */
    private LoteContabil contabilizarNota(NotaFiscalPropria vo) throws Exception {
        // Per-item holders: overwritten, never summed, for each posted item, so each
        // getLancamentos call receives only the current item's amounts.
        Double vrTotal = 0.0;
        Double vrIrrf = 0.0;
        Double vrInss = 0.0;
        Double vrIss = 0.0;
        Double vrIpi = 0.0;
        Double vrIcms = 0.0;
        Double vrPis = 0.0;
        Double vrCofins = 0.0;
        Double vrIcmsSt = 0.0;
        Double valorCofinsST = 0.0;
        Double valorContSoc = 0.0;
        Double valorPisSt = 0.0;
        Double valorOutros = 0.0;
        Double valorFunrural = 0.0;
        Double valorIcmsDifalRem = 0.0;
        Double valorIcmsDifalDest = 0.0;
        Double valorFundoPobreza = 0.0;
        PlanoConta planoCred = null;
        PlanoConta planoDeb = null;

        ModeloFiscal modFiscal = null;
        LoteContabil lote = criarLoteContabil(vo);
        List lancamentos = new ArrayList();

        // The item list is raw, hence the cast; the ItemNotaLivroFiscal and ModeloFiscal of each
        // item are dereferenced without null checks.
        for (Object ob : vo.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) ob;

            ItemNotaLivroFiscal ilv = i.getItemNotaLivroFiscal();

            modFiscal = i.getModeloFiscal();
            // Only option 1 posts; any other value skips the item entirely, so an invoice whose
            // items all carry another option ends with an empty batch and gerarLancamentos returns
            // null.
            if (modFiscal.getOpcaoContabilizacao().shortValue() == 1) {
                vrTotal = ilv.getValorTotal();
                vrIrrf = ilv.getVrIrrf();
                vrInss = ilv.getVrInss();
                vrIss = ilv.getVrIss();
                // IPI is posted as a single amount: commerce plus industry IPI, e.g. 30.0 + 12.5
                // gives one IPI entry of 42.5.
                vrIpi = ilv.getVrIpiComercio() + ilv.getVrIpiIndustria();
                vrIcms = ilv.getVrIcms();
                vrPis = ilv.getVrPis();
                vrCofins = ilv.getVrCofins();
                vrIcmsSt = ilv.getVrIcmsSt();
                valorCofinsST = ilv.getVrCofinsSt();
                valorContSoc = ilv.getVrContSoc();
                valorPisSt = ilv.getVrPisSt();
                valorOutros = ilv.getVrOutros();
                valorFunrural = ilv.getVrFunrural();
                valorIcmsDifalRem = ilv.getValorIcmsPartilhaRem();
                valorIcmsDifalDest = ilv.getValorIcmsPartilhaDest();
                valorFundoPobreza = ilv.getValorFundoPobreza();

                // Item-level accounts for the main pair; when either is null, getLancamentos
                // consults the fiscal-model parametrization to decide whether that is allowed.
                planoCred = i.getPlanoContaCred();
                planoDeb = i.getPlanoContaDeb();
                modFiscal = i.getModeloFiscal();
                // Normalized to 0 or 1 so getLancamentos can compare with equals without a null
                // check; null or any value other than 1 counts as not retained.
                Short issRetido = (short) 0;
                if ((i.getIssRetido() != null) && (i.getIssRetido().equals((short) 1))) {
                    issRetido = (short) 1;
                }

                // The product's own account is passed as pcProduto for the taxes whose
                // parametrization flag says to respect the product account.
                List lanc = getLancamentos(vo, lote, vrTotal, vrIrrf, vrInss, vrIss, vrIpi, vrIcms, vrPis, vrCofins, vrIcmsSt, planoCred, planoDeb,
                        modFiscal, valorCofinsST, valorContSoc, valorPisSt, valorOutros,
                        valorFunrural, valorIcmsDifalRem, valorIcmsDifalDest, valorFundoPobreza, vo.getNaturezaOperacao(), i.getProduto().getSubEspecie(), issRetido, i.getProduto().getPlanoConta());
                lancamentos.addAll(lanc);
            }
        }
        // Merging happens across all items of the invoice, not per item; entries reach the batch
        // only here, so an exception from any item means no entry from this call reaches the
        // batch.
        aglutinaLancamentos(lote, lancamentos);
        return lote;
    }

    /**
     * Reuses the batch already linked to the invoice, dropping its previous entries so
     * regenerating does not duplicate them, or creates a new one. Either way the batch date
     * becomes the invoice emission date, which every entry later copies as its own date.
     */
    private LoteContabil criarLoteContabil(NotaFiscalPropria vo) {
        LoteContabil lote = vo.getLoteContabil();
        if (lote == null) {
            lote = new LoteContabil();
        } else {
            lote.getLancamentos().clear();
        }
        lote.setDataLote(vo.getDataEmissaoNota());
        lote.setEmpresa(vo.getEmpresa());
        lote.setDataCadastro(new Date());
        lote.setIndicador(0);
        return lote;
    }

    /**
     * Produces the entries of one item: first the main credit and debit entries, then one entry
     * per tax or deduction amount above zero. For most taxes a respeitar flag of 1 takes the
     * product account and anything else takes the parametrization account; IRRF, INSS, Outros,
     * Contribuição Social, PIS ST, COFINS ST and Funrural post on one side only, chosen by the
     * entradaSaida flag.
     */
    private List<Lancamento> getLancamentos(NotaFiscalPropria vo, LoteContabil lote, Double vrTotal, Double vrIrrf, Double vrInss, Double vrIss, Double vrIpi, Double vrIcms, Double vrPis, Double vrCofins, Double vrIcmsSt, PlanoConta planoContaCred, PlanoConta planoContaDeb, ModeloFiscal modeloFiscal, Double valorCofinsSt, Double valorContSoc, Double valorPisSt, Double valorOutros, Double valorFunrural, Double valorIcmsDifalRem, Double ValorIcmsDifalDest, Double valorFundoPobreza, NaturezaOperacao natOperacao, SubEspecie subEspecie, Short issRetido, PlanoConta pcProduto) throws Exception {
        List lancamentos = new ArrayList();
        ParametrizacaoCtbModFiscal p = null;
        Boolean achou = false;

        // The parametrization is needed here only to decide whether a missing item account is
        // allowed; achou records that p is already loaded so the tax section does not query it
        // again. Any lookup failure is rethrown with the invoice number in front of the original
        // message.
        if ((planoContaCred == null) || (planoContaDeb == null)) {
            try {
                p = findParametrizacaoCtbModFiscal(modeloFiscal, natOperacao, subEspecie, vo.getEmpresa().getEmpresaDados().getGrupoEmpresa());
                achou = true;
            } catch (Exception ex) {
                throw new Exception("Nenhuma parametrizacao encontrada para " + vo.getNumeroNota() + "\n" + ex.getMessage());
            }
        }

        // Main pair, built only when the item carries both accounts.
        if ((planoContaCred != null) && (planoContaDeb != null)) {
            // Net value is the total minus the withheld or deducted amounts. Example: total 1000,
            // IRRF 15, INSS 110 and the rest 0 gives 875.
            Double valor = vrTotal - vrIrrf - valorPisSt - valorCofinsSt - valorContSoc - vrInss - valorOutros - valorFunrural;
            // Retained ISS is deducted too, so the example above becomes 825 with ISS 50 retained;
            // when not retained, ISS stays inside the net value.
            if (issRetido.equals((short) 1)) {
                valor = valor - vrIss;
            }
            Lancamento lanc = new Lancamento();
            lanc.setLoteContabil(lote);
            // Every entry takes the CentroResultadoContFin of the batch company's EmpresaDados and
            // the batch date; the same setup repeats in each tax block below.
            lanc.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lanc.setDataLancamento(lanc.getLoteContabil().getDataLote());
            lanc.setPlanoContaCred(planoContaCred);
            lanc.setHistoricoPadrao(null);
            // History names the invoice number and the customer's person name; tax entries use the
            // same pattern with the tax label in front.
            lanc.setHistorico("Valor nossa Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lanc.setDataCadastro(new Date());
            lanc.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            // Credit takes the gross value minus ICMS ST when entradaSaida is 1 and the net value
            // otherwise; the debit entry mirrors this. With the figures above and ICMS ST 0,
            // entradaSaida 1 gives credit 1000 and debit 825, any other value gives credit 825 and
            // debit 1000.
            if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                lanc.setValor(vrTotal - vrIcmsSt);
            } else {
                lanc.setValor(valor);
            }
            // Zero or negative values are dropped, so a note whose deductions reach its total
            // yields no entry on that side.
            if (lanc.getValor() > 0.0) {
                lancamentos.add(lanc);
            }

            // Credit and debit are separate Lancamento objects, each with only one account set;
            // this one carries only the debit side.
            Lancamento lanc2 = new Lancamento();
            lanc2.setLoteContabil(lote);
            lanc2.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lanc2.setDataLancamento(lanc2.getLoteContabil().getDataLote());
            lanc2.setPlanoContaDeb(planoContaDeb);
            lanc2.setHistoricoPadrao(null);
            lanc2.setHistorico("Valor nossa Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lanc2.setDataCadastro(new Date());
            lanc2.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                lanc2.setValor(valor);
            } else {
                lanc2.setValor(vrTotal - vrIcmsSt);
            }
            if (lanc2.getValor() > 0.0) {
                lancamentos.add(lanc2);
            }


        } else if ((p.getNaoContabilizarDebCred() == null) || (p.getNaoContabilizarDebCred().shortValue() == 0)) {
            // Reached when an item account is missing: allowed only if the parametrization sets
            // naoContabilizarDebCred to a non-zero value, in which case the main pair is skipped
            // and only the tax entries are built.
            throw new Exception("Nenhum Plano de Conta Credor e/ou Devedor encontrado para contabilização da Nota Nº " + vo.getNumeroNota() + "\nVerifique a Parametrização Contábil do Modelo Fiscal " + modeloFiscal.getIdentificador().toString() + " - " + modeloFiscal.getDescricao());
        }

        // When both item accounts existed, p was never loaded; it is fetched now only if some
        // amount is above zero, because every block below that reads p is guarded by its own
        // amount being above zero. With all amounts at zero p stays null and none of those blocks
        // run.
        if (((vrIcms > 0.0) || (vrPis > 0.0) || (vrCofins > 0.0) || (vrIpi > 0.0) || (vrIcmsSt > 0.0) || (vrIrrf > 0.0) || (vrIss > 0.0) || (vrInss > 0.0) || (valorContSoc > 0.0) || (valorPisSt > 0.0) || (valorCofinsSt > 0.0) || (valorFunrural > 0.0) || (valorOutros > 0.0) || (valorIcmsDifalRem > 0.0) || (ValorIcmsDifalDest > 0.0) || (valorFundoPobreza > 0.0)) && (!achou)) {
            try {
                p = findParametrizacaoCtbModFiscal(modeloFiscal, natOperacao, subEspecie, vo.getEmpresa().getEmpresaDados().getGrupoEmpresa());
            } catch (Exception ex) {
                throw new Exception("Nenhuma parametrizacao encontrada para " + vo.getNumeroNota() + "\n" + ex.getMessage());
            }
        }

        // ICMS posts both sides. Validation allows a null parametrization account only on a side
        // whose respeitar flag is 1, because that side will use the product account instead.
        if (vrIcms > 0.0) {
            if (((p.getPlanoContaIcmsDevedor() == null) && (!p.getRespeitarPlanoContaProdutoIcmsDevedor().equals((short) 1))) || ((p.getPlanoContaIcmsCredor() == null) && (!p.getRespeitarPlanoContaProdutoIcmsCredor().equals((short) 1)))) {
                throw new Exception("Nenhum Plano de Conta de ICMS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            // Each side is resolved on its own: debit flag 1 with credit flag 0 debits the product
            // account and credits p.getPlanoContaIcmsCredor().
            if (p.getRespeitarPlanoContaProdutoIcmsDevedor().equals((short) 1)) {
                lancamento.setPlanoContaDeb(pcProduto);
            } else {
                lancamento.setPlanoContaDeb(p.getPlanoContaIcmsDevedor());
            }
            if (p.getRespeitarPlanoContaProdutoIcmsCredor().equals((short) 1)) {
                lancamento.setPlanoContaCred(pcProduto);
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContaIcmsCredor());
            }
            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(vrIcms);
            lancamento.setHistorico("Valor ICMS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // PIS follows the same two-sided validation and side resolution as ICMS, with its own pair
        // of parametrization accounts and flags.
        if (vrPis > 0.0) {
            if (((p.getPlanoContaPisCredor() == null) && (!p.getRespeitarPlanoContaProdutoPisCredor().equals((short) 1))) || ((p.getPlanoContaPisDevedor() == null) && (!p.getRespeitarPlanoContaProdutoPisDevedor().equals((short) 1)))) {
                throw new Exception("Nenhum Plano de Conta de PIS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoPisDevedor().equals((short) 1)) {
                lancamento.setPlanoContaDeb(pcProduto);
            } else {
                lancamento.setPlanoContaDeb(p.getPlanoContaPisDevedor());
            }
            if (p.getRespeitarPlanoContaProdutoPisCredor().equals((short) 1)) {
                lancamento.setPlanoContaCred(pcProduto);
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContaPisCredor());
            }
            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(vrPis);
            lancamento.setHistorico("Valor PIS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // COFINS: same two-sided pattern as PIS, with its own accounts and flags.
        if (vrCofins > 0.0) {
            if (((p.getPlanoContaCofinsCredor() == null) && (!p.getRespeitarPlanoContaProdutoCofinsCredor().equals((short) 1))) || ((p.getPlanoContaCofinsDevedor() == null) && (!p.getRespeitarPlanoContaProdutoCofinsDevedor().equals((short) 1)))) {
                throw new Exception("Nenhum Plano de Conta de COFINS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoCofinsDevedor().equals((short) 1)) {
                lancamento.setPlanoContaDeb(pcProduto);
            } else {
                lancamento.setPlanoContaDeb(p.getPlanoContaCofinsDevedor());
            }
            if (p.getRespeitarPlanoContaProdutoCofinsCredor().equals((short) 1)) {
                lancamento.setPlanoContaCred(pcProduto);
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContaCofinsCredor());
            }
            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(vrCofins);
            lancamento.setHistorico("Valor COFINS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // IPI uses the combined commerce plus industry amount from contabilizarNota and the same
        // two-sided pattern.
        if (vrIpi > 0.0) {
            if (((p.getPlanoContaIpiCredor() == null) && (!p.getRespeitarPlanoContaProdutoIpiCredor().equals((short) 1))) || ((p.getPlanoContaIpiDevedor() == null) && (!p.getRespeitarPlanoContaProdutoIpiDevedor().equals((short) 1)))) {
                throw new Exception("Nenhum Plano de Conta de IPI encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoIpiDevedor().equals((short) 1)) {
                lancamento.setPlanoContaDeb(pcProduto);
            } else {
                lancamento.setPlanoContaDeb(p.getPlanoContaIpiDevedor());
            }
            if (p.getRespeitarPlanoContaProdutoIpiCredor().equals((short) 1)) {
                lancamento.setPlanoContaCred(pcProduto);
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContaIpiCredor());
            }
            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(vrIpi);
            lancamento.setHistorico("Valor IPI sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // ICMS ST posts a credit-only entry. The credit account is searched in order: the
        // per-invoice cache, the AliquotaSt of the customer's UF, the parametrization's ICMS ST
        // credit account; a product flag of 1 then overrides whatever was found.
        if (vrIcmsSt > 0.0) {
            PlanoConta planoCred = null;
            // The UF comes from the customer person's address, while the DIFAL and Fundo Pobreza
            // blocks use the billing unit's own address.
            UnidadeFederativa uf = vo.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf();
            // Cache lookup keyed by the UnidadeFederativa object, so a hit depends on its equals
            // and hashCode.
            planoCred = (PlanoConta) this.hash.get(uf);
            if (planoCred == null) {
                planoCred = findPlanoContaFromAliquotaST(uf);
            }
            if ((planoCred == null) && (p != null)) {
                planoCred = p.getPlanoContaIcmsStCredor();
            }
            if (p.getRespeitarPlanoContaProdutoIcmsStCredor().equals((short) 1)) {
                planoCred = pcProduto;
            }
            // All sources empty is an error naming the UF and the invoice number.
            if (planoCred == null) {
                throw new Exception("Não foi encontrado nenhuma conta contábil para ICMSST, UF:" + uf + ", para a nota " + vo.getNumeroNota());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());

            // No debit account is set for ICMS ST, so aglutinaLancamentos groups it only with
            // entries that also lack a debit and share this credit account.
            lancamento.setPlanoContaCred(planoCred);
            lancamento.setValor(vrIcmsSt);
            lancamento.setHistorico("Valor ICMS ST sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            if ((lancamento.getPlanoContaCred() != null) || (lancamento.getPlanoContaDeb() != null)) {
                lancamentos.add(lancamento);
            }
        }

        // IRRF posts one side only: debit when entradaSaida is 1, credit otherwise, using the
        // product account when the flag is 1 or p.getPlanoContaIrrf() when not. The account is
        // required only when the flag is not 1.
        if (vrIrrf > 0.0) {
            if ((p.getPlanoContaIrrf() == null) && (!p.getRespeitarPlanoContaProdutoIrrf().equals((short) 1))) {
                throw new Exception("Nenhum Plano de Conta de IRRF encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoIrrf().equals((short) 1)) {
                if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                    lancamento.setPlanoContaDeb(pcProduto);
                } else {
                    lancamento.setPlanoContaCred(pcProduto);
                }
            } else if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                lancamento.setPlanoContaDeb(p.getPlanoContaIrrf());
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContaIrrf());
            }

            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(vrIrrf);
            lancamento.setHistorico("Valor IRRF sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // ISS: the debit side always gets an account from the flag or the parametrization; the
        // credit side depends on retention.
        if (vrIss > 0.0) {
            // Errors only when the debit flag equals 0 and no debit account is configured; a flag
            // of 1 takes the product account instead.
            if ((p.getPlanoContaIssDebito() == null) && (p.getRespeitarPlanoContaProdutoIssDevedor().equals((short) 0))) {
                throw new Exception("Nenhum Plano de Conta de ISS de Débito encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            // A missing credit account is an error only when ISS is not retained and the credit
            // flag is 0; retained ISS needs no credit account.
            if ((p.getPlanoContaIssCredito() == null) && (!issRetido.equals((short) 1)) && (p.getRespeitarPlanoContaProdutoIssCredor().equals((short) 0))) {
                throw new Exception("Nenhum Plano de Conta de ISS de Credito encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoIssDevedor().equals((short) 1)) {
                lancamento.setPlanoContaDeb(pcProduto);
            } else {
                lancamento.setPlanoContaDeb(p.getPlanoContaIssDebito());
            }
            // Flag 1 credits the product account; otherwise non-retained ISS credits the
            // parametrization account, while retained ISS leaves the credit side empty, giving a
            // debit-only entry. The constant-first equals tolerates a null flag here.
            if (Short.valueOf((short) 1).equals(p.getRespeitarPlanoContaProdutoIssCredor())) {
                lancamento.setPlanoContaCred(pcProduto);
            } else if (!issRetido.equals((short) 1)) {
                lancamento.setPlanoContaCred(p.getPlanoContaIssCredito());
            }

            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(vrIss);
            lancamento.setHistorico("Valor ISS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // INSS uses the one-sided IRRF pattern: debit when entradaSaida is 1, credit otherwise,
        // with p.getPlanoContaInss() unless the flag picks the product account.
        if (vrInss > 0.0) {
            if ((p.getPlanoContaInss() == null) && (!p.getRespeitarPlanoContaProdutoInss().equals((short) 1))) {
                throw new Exception("Nenhum Plano de Conta de INSS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoInss().equals((short) 1)) {
                if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                    lancamento.setPlanoContaDeb(pcProduto);
                } else {
                    lancamento.setPlanoContaCred(pcProduto);
                }
            } else if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                lancamento.setPlanoContaDeb(p.getPlanoContaInss());
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContaInss());
            }

            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(vrInss);
            lancamento.setHistorico("Valor INSS sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // Outros uses the same one-sided pattern with p.getPlanoContaOutros().
        if (valorOutros > 0.0) {
            if ((p.getPlanoContaOutros() == null) && (!p.getRespeitarPlanoContaProdutoOutros().equals((short) 1))) {
                throw new Exception("Nenhum Plano de Conta OUTROS encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoOutros().equals((short) 1)) {
                if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                    lancamento.setPlanoContaDeb(pcProduto);
                } else {
                    lancamento.setPlanoContaCred(pcProduto);
                }
            } else if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                lancamento.setPlanoContaDeb(p.getPlanoContaOutros());
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContaOutros());
            }

            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(valorOutros);
            lancamento.setHistorico("Valor Outros sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // Contribuição Social uses the same one-sided pattern with p.getPlanoContSocial().
        if (valorContSoc > 0.0) {
            if ((p.getPlanoContSocial() == null) && (!p.getRespeitarPlanoContaProdutoContSocial().equals((short) 1))) {
                throw new Exception("Nenhum Plano de Conta de Contribuição Social encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoContSocial().equals((short) 1)) {
                if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                    lancamento.setPlanoContaDeb(pcProduto);
                } else {
                    lancamento.setPlanoContaCred(pcProduto);
                }
            } else if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                lancamento.setPlanoContaDeb(p.getPlanoContSocial());
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContSocial());
            }

            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(valorContSoc);
            lancamento.setHistorico("Valor Cont.Social sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // PIS ST uses the same one-sided pattern with p.getPlanoContaPisSt().
        if (valorPisSt > 0.0) {
            if ((p.getPlanoContaPisSt() == null) && (!p.getRespeitarPlanoContaProdutoPisSt().equals((short) 1))) {
                throw new Exception("Nenhum Plano de Conta de PIS ST encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoPisSt().equals((short) 1)) {
                if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                    lancamento.setPlanoContaDeb(pcProduto);
                } else {
                    lancamento.setPlanoContaCred(pcProduto);
                }
            } else if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                lancamento.setPlanoContaDeb(p.getPlanoContaPisSt());
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContaPisSt());
            }

            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(valorPisSt);
            lancamento.setHistorico("Valor Pis ST sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // COFINS ST uses the same one-sided pattern with p.getPlanoContaCofinsSt().
        if (valorCofinsSt > 0.0) {
            if (((p == null) || (p.getPlanoContaCofinsSt() == null)) && (!p.getRespeitarPlanoContaProdutoCofinsSt().equals((short) 1))) {
                throw new Exception("Nenhum Plano de Conta de COFINS ST encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoCofinsSt().equals((short) 1)) {
                if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                    lancamento.setPlanoContaDeb(pcProduto);
                } else {
                    lancamento.setPlanoContaCred(pcProduto);
                }
            } else if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                lancamento.setPlanoContaDeb(p.getPlanoContaCofinsSt());
            } else {
                lancamento.setPlanoContaCred(p.getPlanoContaCofinsSt());
            }
            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(valorCofinsSt);
            lancamento.setHistorico("Valor Cofins ST sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // Funrural uses the same one-sided pattern with p.getPlanoFunrural().
        if (valorFunrural > 0.0) {
            if ((p.getPlanoFunrural() == null) && (!p.getRespeitarPlanoContaProdutoFunrural().equals((short) 1))) {
                throw new Exception("Nenhum Plano de Conta de FUNRURAL encontrado na Parametrização Contábil de Modelo Fiscal: " + p.getIdentificador() + "-" + p.getDescricao() + " referente a Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            }
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());
            if (p.getRespeitarPlanoContaProdutoFunrural().equals((short) 1)) {
                if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                    lancamento.setPlanoContaDeb(pcProduto);
                } else {
                    lancamento.setPlanoContaCred(pcProduto);
                }
            } else if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
                lancamento.setPlanoContaDeb(p.getPlanoFunrural());
            } else {
                lancamento.setPlanoContaCred(p.getPlanoFunrural());
            }

            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(valorFunrural);
            lancamento.setHistorico("Valor Funrural sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // DIFAL origin posts only when both origin accounts are configured; unlike the taxes
        // above, a missing account skips the entry without throwing.
        if ((valorIcmsDifalRem > 0.0) && (p.getPlanoContaIcmsDifalOrigemDevedor() != null) && (p.getPlanoContaIcmsDifalOrigemCredor() != null)) {
            Lancamento lancamento = new Lancamento();
            lancamento.setLoteContabil(lote);
            lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
            lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());

            lancamento.setPlanoContaDeb(p.getPlanoContaIcmsDifalOrigemDevedor());
            lancamento.setPlanoContaCred(p.getPlanoContaIcmsDifalOrigemCredor());
            lancamento.setHistoricoPadrao(null);
            lancamento.setValor(valorIcmsDifalRem);
            lancamento.setHistorico("Valor ICMS Difal Origem sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
            lancamento.setDataCadastro(new Date());
            lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
            lancamentos.add(lancamento);
        }

        // Declared outside the DIFAL block so the Fundo Pobreza block can reuse the per-UF data
        // already loaded instead of querying the same company and UF again.
        DadosFiscaisUF dadosFiscais = null;
        if (ValorIcmsDifalDest > 0.0) {
            PlanoConta pcDeb = null;
            PlanoConta pcCred = null;

            // Per-UF fiscal data is queried only if at least one side asks for it.
            if ((p.getRespeitarPlanoContaIcmsDifalUFDevedor().equals((short) 1)) || (p.getRespeitarPlanoContaIcmsDifalUFCredor().equals((short) 1))) {
                dadosFiscais = findDadosFiscaisUF(vo.getEmpresa(), vo.getUnidadeFatCliente().getEndereco().getCidade().getUf());
            }

            // If the UF data is absent or the flag is not 1, the side falls back to the
            // parametrization's destination account; with both flags at 1 both sides use the same
            // getPlanoContaIcmsDifal() account.
            if ((dadosFiscais != null) && (p.getRespeitarPlanoContaIcmsDifalUFDevedor().equals((short) 1))) {
                pcDeb = dadosFiscais.getPlanoContaIcmsDifal();
            } else {
                pcDeb = p.getPlanoContaIcmsDifalDestinoDevedor();
            }

            if ((dadosFiscais != null) && (p.getRespeitarPlanoContaIcmsDifalUFCredor().equals((short) 1))) {
                pcCred = dadosFiscais.getPlanoContaIcmsDifal();
            } else {
                pcCred = p.getPlanoContaIcmsDifalDestinoCredor();
            }

            // Entry created only when both sides have an account; otherwise DIFAL destination is
            // skipped without error.
            if ((pcDeb != null) && (pcCred != null)) {
                Lancamento lancamento = new Lancamento();
                lancamento.setLoteContabil(lote);
                lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
                lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());

                lancamento.setPlanoContaDeb(pcDeb);
                lancamento.setPlanoContaCred(pcCred);
                lancamento.setHistoricoPadrao(null);
                lancamento.setValor(ValorIcmsDifalDest);
                lancamento.setHistorico("Valor ICMS Difal Destino sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
                lancamentos.add(lancamento);
            }

        }

        // Fundo Pobreza resolves accounts like DIFAL destination, reading
        // getPlanoContaFundoPobreza() from the UF data.
        if (valorFundoPobreza > 0.0) {
            PlanoConta pcDeb = null;
            PlanoConta pcCred = null;
            // Queries only if DIFAL did not already load the data and a Fundo Pobreza flag asks
            // for it; if the earlier lookup returned null, the query runs again here.
            if ((dadosFiscais == null) && ((p.getRespeitarPlanoContaFundoPobrezaUFDevedor().equals((short) 1)) || (p.getRespeitarPlanoContaFundoPobrezaUFCredor().equals((short) 1)))) {
                dadosFiscais = findDadosFiscaisUF(vo.getEmpresa(), vo.getUnidadeFatCliente().getEndereco().getCidade().getUf());
            }

            if ((dadosFiscais != null) && (p.getRespeitarPlanoContaFundoPobrezaUFDevedor().equals((short) 1))) {
                pcDeb = dadosFiscais.getPlanoContaFundoPobreza();
            } else {
                pcDeb = p.getPlanoContaFundoPobrezaDevedor();
            }

            if ((dadosFiscais != null) && (p.getRespeitarPlanoContaFundoPobrezaUFCredor().equals((short) 1))) {
                pcCred = dadosFiscais.getPlanoContaFundoPobreza();
            } else {
                pcCred = p.getPlanoContaFundoPobrezaCredor();
            }

            // Skipped without error when either side has no account.
            if ((pcDeb != null) && (pcCred != null)) {
                Lancamento lancamento = new Lancamento();
                lancamento.setLoteContabil(lote);
                lancamento.setCentroResultadoContFin(lote.getEmpresa().getEmpresaDados().getCentroResultadoContFin());
                lancamento.setDataLancamento(lancamento.getLoteContabil().getDataLote());

                lancamento.setPlanoContaDeb(pcDeb);
                lancamento.setPlanoContaCred(pcCred);
                lancamento.setHistoricoPadrao(null);
                lancamento.setValor(valorFundoPobreza);
                lancamento.setHistorico("Valor Fundo Pobreza sobre Nota Fiscal nr." + vo.getNumeroNota() + " de " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
                lancamento.setDataCadastro(new Date());
                lancamento.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
                lancamentos.add(lancamento);
            }

        }
        // Order is fixed: main pair, ICMS, PIS, COFINS, IPI, ICMS ST, IRRF, ISS, INSS, Outros,
        // Contribuição Social, PIS ST, COFINS ST, Funrural, DIFAL origin, DIFAL destination, Fundo
        // Pobreza. Merging keeps the first entry of each account pair, so this order decides which
        // history text survives.
        return lancamentos;
    }

    /**
     * Merges entries with identical credit and debit accounts into the first one seen, summing
     * values; a side matches when both are null or PlanoConta.equals holds. Example: ICMS 100 on
     * one item and ICMS 50 on another with the same two accounts become one entry of 150 carrying
     * the first item's history.
     */
    private void aglutinaLancamentos(LoteContabil lote, List lanc) {
        List toRet = new ArrayList();

        for (Object ob : lanc) {
            Lancamento l = (Lancamento) ob;
            Boolean achou = Boolean.valueOf(false);
            // Linear search over the entries already kept; the break stops at the first match, so
            // each entry is folded into at most one kept entry.
            for (Object obj : toRet) {

                Lancamento l1 = (Lancamento) obj;

                // soma no lancamento ja existente com as mesmas contas de credito e debito
                if ((((l1.getPlanoContaCred() == null) && (l.getPlanoContaCred() == null)) || ((l1.getPlanoContaCred() != null) && (l1.getPlanoContaCred().equals(l.getPlanoContaCred())))) && (((l1.getPlanoContaDeb() == null) && (l.getPlanoContaDeb() == null)) || ((l1.getPlanoContaDeb() != null) && (l1.getPlanoContaDeb().equals(l.getPlanoContaDeb()))))) {
                    // Mutates the kept entry in place; the matched entry itself is discarded.
                    l1.setValor(l.getValor() + l1.getValor());
                    achou = Boolean.valueOf(true);
                    break;
                }
            }
            if (!achou.booleanValue()) {
                toRet.add(l);
            }
        }
        // Appended, not replacing; for a reused batch criarLoteContabil has already emptied the
        // list, so earlier entries are not duplicated.
        lote.getLancamentos().addAll(toRet);
    }

    /**
     * Delegates to the DAO, whose argument order is group, nature, sub-species, model; exceptions
     * from it are wrapped by getLancamentos with the invoice number.
     */
    private ParametrizacaoCtbModFiscal findParametrizacaoCtbModFiscal(ModeloFiscal modeloFiscal, NaturezaOperacao natOperacao, SubEspecie subEspecie, GrupoEmpresa grupoEmpresa) throws Exception {
        return daoParametrizacaoCtbModFiscal.get(grupoEmpresa, natOperacao, subEspecie, modeloFiscal);
    }

    /**
     * Returns the AliquotaSt account for the UF, or null when no AliquotaSt exists, letting the
     * caller fall back to the parametrization account.
     */
    private PlanoConta findPlanoContaFromAliquotaST(UnidadeFederativa uf) throws Exception {
        AliquotaSt aliquotaSt = daoAliquotaSt.findByUF(uf);
        if (aliquotaSt != null) {
            return aliquotaSt.getPlanoConta();
        }
        return null;
    }

    /**
     * Delegates with UF first and company second, the DAO's order; a null result makes DIFAL and
     * Fundo Pobreza fall back to the parametrization accounts.
     */
    private DadosFiscaisUF findDadosFiscaisUF(Empresa empresa, UnidadeFederativa unidadeFederativa) throws Exception {
        return daoDadosFiscaisUF.get(unidadeFederativa, empresa);
    }
}
