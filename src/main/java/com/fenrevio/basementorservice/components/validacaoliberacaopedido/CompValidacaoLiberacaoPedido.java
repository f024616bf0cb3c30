/*
 * Checks an order, or a single order line, against the active rules of a validation configuration
 * and records which rules block it. validarPedido fills one variable map from the order and its
 * settings, then runs order rules (type 0), rule type 1 once per order line and rule type 3 once
 * per payment entry, changing the map entries between runs. Each rule whose expression gives a
 * positive result adds a blocking entry to the order's LiberacaoPedidoPed (if it doesn't have one)
 * and to the returned ValidacaoPedidoItem. The list of rules that fired then drives automatic
 * release or re-blocking, the problem text and the order's final released flag.
 */
package com.fenrevio.basementorservice.components.validacaoliberacaopedido;

import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedido;
import com.fenrevio.basementor.constants.enums.pedido.EnumValidacaoPedidoVarEspeciais;
import com.fenrevio.basementor.model.impl.ValidacaoPedidoItem;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.ConfigValPedidos;
import com.fenrevio.basementor.model.vo.ConfigValPedidosItem;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.LiberacaoPedidoPed;
import com.fenrevio.basementor.model.vo.LiberacaoPedidoPedItem;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementorservice.helpers.impl.usuario.HelperUsuario;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompValidacaoLiberacaoPedido {

    /**
     * Used only by buildDefMap, to find the user group of the order's last modifier for the Grupo
     * map entry.
     */
    @Autowired
    HelperUsuario helperUsuario;

    /**
     * Runs only the line-level rules (type 1) for one order line; the rules list and liberation
     * record are passed as null, so new blocking entries go only into val and no order state
     * changes apart from what the expressions themselves do.
     */
    public ValidacaoPedidoItem validarItemPedido(OpcoesFaturamento op, ItemPedido item, ValidacaoPedidoItem val, OpcoesFinanceiras opFin, EnumValidacaoPedido validarPedido, UnidadeFatCliente unidadefat) throws ExceptionBase {
        ConfigValPedidos conf = op.getConfValidacaoPedidos();
        // val is created before the config check, but the exception on a missing config means the
        // new object never reaches the caller.
        if (val == null) {
            val = new ValidacaoPedidoItem();
        }
        if (conf == null) {
            throw new ExceptionInvalidData("E.ERP.1180.005");
        }
        // Builds the map from the line's own order; when unidadefat is given, its Cliente and
        // UnidadeFatCliente entries replace the ones taken from that order.
        Map<String, Object> values = buildDefMap(item.getPedido(), opFin, op, validarPedido);
        values.put(ItemPedido.class.getCanonicalName(), item);
        values.put(Produto.class.getCanonicalName(), item.getProduto());
        if (unidadefat != null) {
            values.put(Cliente.class.getCanonicalName(), unidadefat.getCliente());
            values.put(UnidadeFatCliente.class.getCanonicalName(), unidadefat);
        }
        validarItensPedido(conf, val, item, null, values, null);
        buildStringText(val);
        return val;
    }

    /**
     * The steps below run in a set order: liberation record, map, order rules, line rules, payment
     * rules, available-limit fields, automatic release, collecting still-blocked entries, problem
     * text, removing entries by rule type, and the final flag. If val is null it is created here,
     * so it always holds the order after the checks.
     */
    public ValidacaoPedidoItem validarPedido(
            OpcoesFaturamento op,
            OpcoesFinanceiras opFin,
            Pedido pedido,
            ValidacaoPedidoItem val,
            EnumValidacaoPedido validarPedido,
            ConfigValPedidos conf) throws ExceptionBase {
        if (pedido.getSituacaoPedido() == null) {
            throw new ExceptionInvalidData("E.ERP.1180.004 ", pedido);
        }
        // An order whose situation has cancelarTitulos set is returned without any check or
        // change, and val may still be null at this point.
        if (TMethods.isAffirmative(pedido.getSituacaoPedido().getCancelarTitulos())) {
            return val;
        }
        if (conf == null) {
            throw new ExceptionInvalidData("E.ERP.1180.005");
        }
        if (val == null) {
            val = new ValidacaoPedidoItem();
        }
        // Must run before avaliarRegra, which reads and adds to pedido.getLiberacaoPedidoPed()
        // without a null check.
        buildLiberacao(pedido);
        Map<String, Object> values = buildDefMap(pedido, opFin, op, validarPedido);
        val.setPedido(pedido);

        // When the current context is not set to be checked, only the text of the entries already
        // in val is rebuilt; no rule runs and the liberation record keeps its entries.
        boolean validar = validarPedido(validarPedido, opFin);
        if (!validar) {
            buildStringText(val);
            return val;
        }
        List<ConfigValPedidosItem> regrasValPed = filtrar(conf.getItens(), Short.valueOf("0"));
        // Collects every rule that fired in this run, including rules whose blocking entry already
        // existed; a rule can appear more than once, once for each line or payment entry that
        // triggers it.
        List<ConfigValPedidosItem> rules = new LinkedList<>();
        for (ConfigValPedidosItem r : regrasValPed) {
            System.out.println("\n\nRegra: " + r.toString());
            avaliarRegra(r, val, pedido, values, rules);
        }
        // The map holds one line at a time, so each rule only sees the current line; after the
        // loop the last line and its product remain in the map.
        for (ItemPedido item : pedido.getItemPedido()) {
            values.put(ItemPedido.class.getCanonicalName(), item);
            values.put(Produto.class.getCanonicalName(), item.getProduto());
            validarItensPedido(conf, val, item, pedido.getLiberacaoPedidoPed(), values, rules);
        }
        for (InfPagamentoPedido infPag : pedido.getInfPagamentoPedido()) {
            values.put(InfPagamentoPedido.class.getCanonicalName(), infPag);
            values.put(CondicoesPagamento.class.getCanonicalName(), infPag.getCondicoesPagamento());
            values.put(MeioPagamento.class.getCanonicalName(), infPag.getMeioPagamento());
            values.put(TipoPagamentoNFe.class.getCanonicalName(), infPag.getTipoPagamentoNFe());
            validarInfPagPedido(conf, val, infPag, pedido.getLiberacaoPedidoPed(), values, rules);
        }

        // Must run after every rule evaluation, because it reads the available-limit value from
        // the shared map.
        setarCamposDisponivel(pedido, values);

        LiberacaoPedidoPed l = pedido.getLiberacaoPedidoPed();
        if (l == null) {
            l = new LiberacaoPedidoPed();
            l.setPedido(pedido);
        }

        pedido.setLiberacaoPedidoPed(l);
        // Automatic release and re-blocking are skipped only when naoLiberarPedidosAoReavaliar is
        // set to a nonzero value; null or 0 lets them run.
        if ((op.getNaoLiberarPedidosAoReavaliar() == null) || op.getNaoLiberarPedidosAoReavaliar().equals(Short.valueOf("0"))) {
            liberarAutomaticamentePed(rules, pedido);
        }
        // Adds to val any entry of the liberation record that is still blocked, including older
        // entries that no rule recreated in this run.
        checarItensBloq(l, val.getItens());
        // The text is built before removerItensSemLibPos, so entries removed from the order in the
        // next step still appear in the problem text and in val.
        buildStringText(val);
        removerItensSemLibPos(l);
        // Works on the entries left after removal, so entries whose rule has tipoValPedidos 0 or 1
        // never count toward the order's final flag.
        libBloqPedAcordoItens(pedido, op);
        return val;
    }

    /**
     * Fills the order's credit fields from the available-limit value that rule evaluation left in
     * the map; if ToolMethods.isWithData rejects that value, nothing changes. Example: limit
     * 10000, available 4000, order total 1500 gives 4000 before the sale, 2500 after it and total
     * purchases 10000 - 2500 = 7500.
     */
    private void setarCamposDisponivel(Pedido pedido, Map<String, Object> values) {
        Double limiteDisponivel = (Double) values.get(EnumValidacaoPedidoVarEspeciais.EXP_LIMITE_DISPONIVEL.getValue());
        if (ToolMethods.isWithData(limiteDisponivel)) {
            // Needs the order's billing unit, client and its financial data to be non-null
            // whenever the value is present.
            pedido.setLimiteCredito(pedido.getUnidadeFatCliente().getCliente().getFinanceiro().getLimiteCredito());
            pedido.setValorLimiteDispAntesVenda(limiteDisponivel);
            pedido.setValorLimiteDispPosVenda(limiteDisponivel - pedido.getValorTotal());
            pedido.setTotalCompras(pedido.getLimiteCredito() - pedido.getValorLimiteDispPosVenda());
        }
    }

    /**
     * Sets the order-level released flag from its entries: 1 with the current date when no entry
     * has liberado 0, otherwise 0.
     */
    private void libBloqPedAcordoItens(Pedido ped, OpcoesFaturamento op) {
        if (ped.getSituacaoPedido() == null) {
            return;
        }
        // A situation with cancelarTitulos equal to 1 always marks the order as released, whatever
        // its entries say, and the release date is left unchanged.
        if ((ped.getSituacaoPedido().getCancelarTitulos() != null) && (ped.getSituacaoPedido().getCancelarTitulos() == 1)) {
            ped.getLiberacaoPedidoPed().setLiberado(Short.valueOf("1"));
            return;
        }
        boolean achou = false;
        for (LiberacaoPedidoPedItem iten : ped.getLiberacaoPedidoPed().getItens()) {
            if (iten.getLiberado() == 0) {
                achou = true;
            }
        }
        if (!achou) {
            ped.getLiberacaoPedidoPed().setLiberado(Short.valueOf("1"));
            ped.getLiberacaoPedidoPed().setDataLiberacaoTdItens(new Date());
        } else {
            ped.getLiberacaoPedidoPed().setLiberado(Short.valueOf("0"));
            // A blocked order moves to the configured blocking situation only when one is set;
            // otherwise it keeps its current situation.
            if (op.getSituacaoPedidosBloqueio() != null) {
                ped.setSituacaoPedido(op.getSituacaoPedidosBloqueio());
            }
        }
    }

    /**
     * Keeps only rules of the given validation type that have ativo equal to 1. Types 0, 1 and 3
     * are used here for order, line and payment rules.
     */
    private List<ConfigValPedidosItem> filtrar(List<ConfigValPedidosItem> itens, short tipoValidacao) {
        return itens.stream()
                .filter((ConfigValPedidosItem item) -> (item.getTipoValidacao()) == tipoValidacao && item.getAtivo() == 1)
                .collect(Collectors.toList());
    }

    /**
     * A rule with no expression is a configuration error and throws even before it is evaluated. A
     * result above zero means the rule blocks: 1 blocks, while 0 or a negative value does not.
     */
    private boolean avaliarRegraItemPedidoEbloqueia(ConfigValPedidosItem r, ItemPedido item, Map<String, Object> values) throws ExceptionBase {
        if (r.getAvaliadorExpressoes() == null) {
            throw new ExceptionInvalidData("E.ERP.1553.001", r);
        }
        values.put(ItemPedido.class.getCanonicalName(), item);
        // The false flag and the new CompAvaExpVariablePedido are passed the same way in all three
        // evaluation methods, so all three rule types are evaluated by the same mechanism.
        DTOResultCalcExpressoes found = CompAvaliadorExpressoes.processAndValidateValue(r.getAvaliadorExpressoes(), values, false, new CompAvaExpVariablePedido());
        if (found.getResultado() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same as the line check, with the payment entry as the current object in the map.
     */
    private boolean avaliarRegraInfPagEbloqueia(ConfigValPedidosItem r, InfPagamentoPedido infPag, Map<String, Object> values) throws ExceptionBase {
        if (r.getAvaliadorExpressoes() == null) {
            throw new ExceptionInvalidData("E.ERP.1553.001", r);
        }
        values.put(InfPagamentoPedido.class.getCanonicalName(), infPag);
        DTOResultCalcExpressoes found = CompAvaliadorExpressoes.processAndValidateValue(r.getAvaliadorExpressoes(), values, false, new CompAvaExpVariablePedido());
        if (found.getResultado() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Evaluates one order-level rule. If it fires, at most one entry per rule is kept on the
     * order, and the rule is added to regras even when its entry already exists, so automatic
     * release treats it as still active.
     */
    private void avaliarRegra(ConfigValPedidosItem r, ValidacaoPedidoItem val, Pedido pedido, Map<String, Object> values, List<ConfigValPedidosItem> regras) throws ExceptionBase {
        // The missing-expression check comes before the active check, so even an inactive rule
        // with no expression throws.
        if (r.getAvaliadorExpressoes() == null) {
            throw new ExceptionInvalidData("E.ERP.1553.001", r);
        }
        if (r.getAtivo() == 0) {
            return;
        }
        values.put(Pedido.class.getCanonicalName(), pedido);
        DTOResultCalcExpressoes found = CompAvaliadorExpressoes.processAndValidateValue(r.getAvaliadorExpressoes(), values, false, new CompAvaExpVariablePedido());
        if (found.getResultado() > 0) {
            // This lookup matches on the rule alone, so any existing entry for the rule is reused,
            // whichever line it was first created for.
            LiberacaoPedidoPedItem bl = findItemLiberacao(pedido.getLiberacaoPedidoPed(), r);
            if (bl == null) {
                bl = new LiberacaoPedidoPedItem();
                bl.setItemValBloqueio(r);
                bl.setLiberado(Short.valueOf("0"));
                // The note is the description of the expression the evaluator reports, not text
                // from the order.
                bl.setObservacao(found.getAvaliadorExpressoes().getDescricao());
                bl.setLiberacaoPedidoPed(pedido.getLiberacaoPedidoPed());
                pedido.getLiberacaoPedidoPed().getItens().add(bl);
                // An entry that already existed is not added to val here; checarItensBloq adds it
                // later if it is still blocked.
                val.getItens().add(bl);
            }
            // Adds the rule stored on the entry, which for a new entry is r itself.
            regras.add(bl.getItemValBloqueio());
        }
    }

    /**
     * Evaluates every active line rule for one line. Entries are looked up by rule and line
     * together, so one rule can block several lines separately.
     */
    private void validarItensPedido(ConfigValPedidos conf, ValidacaoPedidoItem val, ItemPedido item, LiberacaoPedidoPed liberacao, Map<String, Object> values, List<ConfigValPedidosItem> rules) throws ExceptionBase {
        List<ConfigValPedidosItem> regrasValPed = filtrar(conf.getItens(), Short.valueOf("1"));
        for (ConfigValPedidosItem r : regrasValPed) {
            // filtrar already keeps only active rules, so this check is always true for the rules
            // it returns.
            if (r.getAtivo() == 1) {
                boolean res = avaliarRegraItemPedidoEbloqueia(r, item, values);
                if (res) {
                    LiberacaoPedidoPedItem found = findItemLiberacao(liberacao, r, item);
                    if (found == null) {
                        LiberacaoPedidoPedItem bl = new LiberacaoPedidoPedItem();
                        bl.setItemValBloqueio(r);
                        bl.setLiberado(Short.valueOf("0"));
                        bl.setObservacao(item.toString());
                        // liberacao is null when called from validarItemPedido, so the entry is
                        // then linked to no record and kept only in val.
                        bl.setLiberacaoPedidoPed(liberacao);
                        bl.setItemPedido(item);
                        val.getItens().add(bl);
                        if (liberacao != null) {
                            liberacao.getItens().add(bl);
                        }
                    }
                    if (rules != null) {
                        rules.add(r);
                    }
                }
            }
        }
    }

    /**
     * Payment rules look up entries by rule alone, so when several payment entries trigger the
     * same rule only the first one gets an entry, and its toString becomes the note.
     */
    private void validarInfPagPedido(ConfigValPedidos conf, ValidacaoPedidoItem val, InfPagamentoPedido infPagPedido, LiberacaoPedidoPed liberacao, Map<String, Object> values, List<ConfigValPedidosItem> rules) throws ExceptionBase {
        List<ConfigValPedidosItem> regrasValPed = filtrar(conf.getItens(), Short.valueOf("3"));
        for (ConfigValPedidosItem r : regrasValPed) {
            if (r.getAtivo() == 1) {
                boolean res = avaliarRegraInfPagEbloqueia(r, infPagPedido, values);
                if (res) {
                    LiberacaoPedidoPedItem found = findItemLiberacao(liberacao, r);
                    if (found == null) {
                        LiberacaoPedidoPedItem bl = new LiberacaoPedidoPedItem();
                        bl.setItemValBloqueio(r);
                        bl.setLiberado(Short.valueOf("0"));
                        bl.setObservacao(infPagPedido.toString());
                        bl.setLiberacaoPedidoPed(liberacao);
                        val.getItens().add(bl);
                        if (liberacao != null) {
                            liberacao.getItens().add(bl);
                        }
                    }
                    if (rules != null) {
                        rules.add(r);
                    }
                }
            }
        }
    }

    /**
     * Matches an entry only when both its rule and its order line are equal to the ones given;
     * entries with no rule or no line never match.
     */
    private LiberacaoPedidoPedItem findItemLiberacao(LiberacaoPedidoPed liberacao, ConfigValPedidosItem r, ItemPedido itemPed) {
        if ((liberacao == null) || (liberacao.getItens() == null)) {
            return null;
        }
        for (LiberacaoPedidoPedItem iten : liberacao.getItens()) {
            if ((iten.getItemValBloqueio() != null)
                    && iten.getItemValBloqueio().equals(r)
                    && (iten.getItemPedido() != null)
                    && iten.getItemPedido().equals(itemPed)) {
                return iten;
            }
        }
        return null;
    }

    /**
     * Returns the first entry whose rule equals r, without looking at its line; null when there is
     * no record, no entry list or no match.
     */
    private LiberacaoPedidoPedItem findItemLiberacao(LiberacaoPedidoPed liberacao, ConfigValPedidosItem r) {
        if ((liberacao == null) || (liberacao.getItens() == null)) {
            return null;
        }
        Optional<LiberacaoPedidoPedItem> found = liberacao.getItens().stream().filter(item -> ((item.getItemValBloqueio() != null) && item.getItemValBloqueio().equals(r))).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        return null;
    }

    /**
     * Replaces the problem text with one line per entry, in the form "<rule description> Obs:
     * <note>", using a fixed message when the entry has no rule.
     */
    private void buildStringText(ValidacaoPedidoItem val) {
        StringBuilder sb = new StringBuilder();
        for (LiberacaoPedidoPedItem iten : val.getItens()) {
            sb.append(
                    ((iten == null)
                    || (iten.getItemValBloqueio() == null)
                            ? "Item Bloqueio nao informado."
                            : iten.getItemValBloqueio().getDescricao())
            ).append(" Obs: ")
                    .append(iten.getObservacao())
                    .append("\n");
        }
        val.setProblemasEncontrados(sb.toString());
    }

    /**
     * For a null order the map is empty, so rules that read order data get nothing. Otherwise the
     * order's billing unit, its client and that client's Pessoa must be non-null. Every key is the
     * canonical name of the class it holds, which is how the expressions find their objects.
     */
    private Map<String, Object> buildDefMap(Pedido vo, OpcoesFinanceiras opFinanceiras, OpcoesFaturamento opFat, EnumValidacaoPedido tipoVal) {
        Map<String, Object> values = new HashMap<>();
        if (vo != null) {
            UnidadeFatCliente unidadeFatCliente = vo.getUnidadeFatCliente();
            values.put(Pessoa.class.getCanonicalName(), unidadeFatCliente.getCliente().getPessoa());
            values.put(SituacaoPedidos.class.getCanonicalName(), vo.getSituacaoPedido());
            values.put(GrupoPessoas.class.getCanonicalName(), unidadeFatCliente.getCliente().getPessoa().getGrupoPessoas());
            values.put(Cliente.class.getCanonicalName(), unidadeFatCliente.getCliente());
            values.put(UnidadeFatCliente.class.getCanonicalName(), unidadeFatCliente);
            values.put(Representante.class.getCanonicalName(), vo.getRepresentante());
            values.put(Pedido.class.getCanonicalName(), vo);
            values.put(TipoFrete.class.getCanonicalName(), vo.getTipoFrete());
            values.put(CondicoesPagamento.class.getCanonicalName(), vo.getCondicoesPagamento());
            values.put(MeioPagamento.class.getCanonicalName(), vo.getMeioPagamento());
            values.put(OpcoesFaturamento.class.getCanonicalName(), opFat);
            values.put(Usuario.class.getCanonicalName(), vo.getUsuarioUltMod());
            if (vo.getUsuarioUltMod() != null) {
                // The group is looked up only when a last-modifying user is set; otherwise the map
                // has no Grupo key at all.
                values.put(Grupo.class.getCanonicalName(), helperUsuario.getGrupo(vo.getUsuarioUltMod().getUsuarioBasico(), vo.getEmpresa()));
            }
            values.put(OpcoesFinanceiras.class.getCanonicalName(), opFinanceiras);
            values.put(NaturezaOperacao.class.getCanonicalName(), vo.getNaturezaOperacao());
            // Puts the current context's value under its own key so rules can tell where they are
            // running. tipoVal must not be null here.
            values.put("local_avaliacao_corrente", tipoVal.value);
        }
        return values;
    }

    /**
     * Makes sure the order has a liberation record linked back to it, and keeps the existing one
     * if present.
     */
    private void buildLiberacao(Pedido pedido) {
        LiberacaoPedidoPed l = pedido.getLiberacaoPedidoPed();
        if (l == null) {
            l = new LiberacaoPedidoPed();
            l.setPedido(pedido);
            pedido.setLiberacaoPedidoPed(l);
        }
    }

    /**
     * Maps each context to its check flag in the financial options; a flag counts as on only when
     * it equals 1. FATURAMENTO and NOTA_PROPRIA read the same flag, NAO_VALIDAR always skips, and
     * any constant not listed keeps the default true. A null context throws NullPointerException
     * at the switch.
     */
    private boolean validarPedido(EnumValidacaoPedido validarPedido, OpcoesFinanceiras opcoesFinanceiras) {
        boolean validar = true;
        switch (validarPedido) {
            case COTACAO_VENDAS:
                validar = opcoesFinanceiras.getVerificaLimiteCotacaoVendas() == 1;
                break;
            case CTE:
                validar = opcoesFinanceiras.getVerificaLimiteCte() == 1;
                break;
            case EXPEDICAO:
                validar = opcoesFinanceiras.getVerificaLimiteExpedicao() == 1;
                break;
            case FATURAMENTO:
                validar = opcoesFinanceiras.getVerificaLimiteNFPropria() == 1;
                break;
            case NOTA_PROPRIA:
                validar = opcoesFinanceiras.getVerificaLimiteNFPropria() == 1;
                break;
            case PEDIDO:
                validar = opcoesFinanceiras.getVerificaLimitePedido() == 1;
                break;
            case SAIDA_NOTAS:
                validar = opcoesFinanceiras.getVerificaLimiteSaida() == 1;
                break;
            case PLANEJAMENTO_PROD:
                validar = opcoesFinanceiras.getVerificaLimitePlanProd() == 1;
                break;
            case SITUACAO_PEDIDOS:
                validar = opcoesFinanceiras.getVerificaLimiteSitPed() == 1;
                break;
            case LIBERACAO_PEDIDOS:
                validar = opcoesFinanceiras.getVerificaLimiteLibPed() == 1;
                break;
            case PRE_VENDA:
                validar = opcoesFinanceiras.getVerificaLimitePreVenda() == 1;
                break;
            case NAO_VALIDAR:
                validar = false;
                break;
        }
        return validar;
    }

    /**
     * Compares each entry's rule with the rules that fired in this run. Matching is by rule only,
     * so if a line rule fires for any line, every entry for that rule counts as still active.
     */
    private void liberarAutomaticamentePed(
            List<ConfigValPedidosItem> rules, Pedido pedido) {
        for (LiberacaoPedidoPedItem iten : pedido.getLiberacaoPedidoPed().getItens()) {
            Optional<ConfigValPedidosItem> found = rules.stream().filter((confItem) -> (confItem.equals(iten.getItemValBloqueio()))).findFirst();
            // Example: an entry with liberado 0 whose rule did not fire becomes 1 with the
            // automatic-release note.
            if ((!found.isPresent()) && (iten.getLiberado().equals(Short.valueOf("0")))) {
                iten.setLiberado(Short.valueOf("1"));
                iten.setObservacao("Liberado automaticamente pelo Mentor.");
            }
            // An entry released earlier with no user recorded, whose rule fired again, goes back
            // to 0 with an empty note; an entry with a user set stays released.
            if ((found.isPresent()) && iten.getLiberado().equals(Short.valueOf("1")) && iten.getUsuario() == null) {
                iten.setLiberado(Short.valueOf("0"));
                iten.setObservacao("");
            }
        }
    }

    /**
     * Removes from the order's record every entry whose rule has tipoValPedidos 0 or 1, and leaves
     * val's list as it is. The removal is done after the loop, because removing during the loop
     * would break the iteration.
     */
    private void removerItensSemLibPos(LiberacaoPedidoPed l) {
        List<LiberacaoPedidoPedItem> toRem = new ArrayList<>();
        for (LiberacaoPedidoPedItem item : l.getItens()) {
            if ((item.getItemValBloqueio().getTipoValPedidos() == 1) || (item.getItemValBloqueio().getTipoValPedidos() == 0)) {
                toRem.add(item);
            }
        }
        l.getItens().removeAll(toRem);
    }

    /**
     * Adds each entry with liberado 0 to val's list once, using the list's contains (and so the
     * entries' equals) to skip entries already there.
     */
    private void checarItensBloq(LiberacaoPedidoPed l, List<LiberacaoPedidoPedItem> temp) {
        for (LiberacaoPedidoPedItem item : l.getItens()) {
            if (item.getLiberado().equals((short) 0)) {
                if (!temp.contains(item)) {
                    temp.add(item);
                }
            }
        }
    }

}
