/*
 * Turns sale items and third-party lookups into agronomic prescription data and decides how a
 * prescription is split. It filters and sorts field plots, builds items only for products flagged
 * for prescriptions, finds or creates application places, scales quantities by product volume, and
 * checks inputs before area or quantity calculations. Splitting is done by
 * agruparReceitasPorCultura, which groups items by culture and cuts each group into prescriptions
 * of at most the technician's product limit. gerarUnicaReceita uses the same limit as
 * getQtdeProdutosReceitaTecnico, with a default of 3, to predict when that split would produce a
 * single prescription.
 */
package com.fenrevio.basementorservice.service.impl.receitaagronomica.comp;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsWebReceitaAgronomica;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Cultura;
import com.fenrevio.basementor.model.vo.ItemReceitaAgronomica;
import com.fenrevio.basementor.model.vo.LocalAplicacaoRecAgro;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ReceitaAgronomica;
import com.fenrevio.basementor.model.vo.TalhaoPropriedade;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.consultarelacao.CliWebConsultaRelacaoImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.localaplicacaorecagro.ServiceLocalAplicacaoRecAgroImpl;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompReceitaAgronomica extends BaseMethods {

    /**
     * Read only by novoItemReceita, to fetch the web prescription third-party configuration.
     */
    private final ServiceConfigServicosTerceirosImpl serviceConfigServicosTerceiros;
    /**
     * Used by novoLocalAplicacao to look up application places by sync code and to persist new
     * ones.
     */
    private final ServiceLocalAplicacaoRecAgroImpl serviceLocalAplicacaoRecAgro;

    @Autowired
    public CompReceitaAgronomica(
            ServiceConfigServicosTerceirosImpl serviceConfigServicosTerceiros,
            ServiceLocalAplicacaoRecAgroImpl serviceLocalAplicacaoRecAgro
    ) {
        this.serviceConfigServicosTerceiros = serviceConfigServicosTerceiros;
        this.serviceLocalAplicacaoRecAgro = serviceLocalAplicacaoRecAgro;
    }

    /**
     * Returns false when the invoice has no status. Otherwise it returns true if the status is
     * authorized, or if the emission type is one of the three contingency codes. The emission-type
     * chain is only read when the status is non-null and not authorized.
     */
    public Boolean validarStatusNota(NotaFiscalPropria notaPropria) {


        return (isNotNull(notaPropria.getStatus())
                && (EnumConstNFeStatus.isStatusAutorizada(notaPropria.getStatus().intValue())
                || ToolMethods.isEqualsNumber(notaPropria.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo(), EnumConstNFeTipoEmissao.CONTIGENCIA_SCAN.getValue())
                || ToolMethods.isEqualsNumber(notaPropria.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo(), EnumConstNFeTipoEmissao.CONTIGENCIA_EMISSAO_FS.getValue())
                || ToolMethods.isEqualsNumber(notaPropria.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo(), EnumConstNFeTipoEmissao.CONTIGENCIA_FSDA.getValue())));
    }


    /**
     * Returns only the active plots, sorted by description. A null unit or a unit with no plots
     * gives an empty list, never null.
     */
    public List<TalhaoPropriedade> getTalhoes(UnidadeFatCliente vo) {
        List<TalhaoPropriedade> aux = new LinkedList<>();
        if (isNotNull(vo) && isWithData(vo.getTalhoes())) {
            for (TalhaoPropriedade t : vo.getTalhoes()) {
                if (isAffimative(t.getAtivo())) {
                    aux.add(t);
                }
            }
        }
        Collections.sort(aux, (a1, a2) -> a1.getDescricao().compareTo(a2.getDescricao()));
        return aux;
    }

    /**
     * Returns null for products not flagged for prescriptions, so callers must skip null results.
     * The observation is copied from the WEB_RECEITA_ITEM_OBSERVACAO config entry. It becomes ""
     * when that entry has no value, and it stays unset when no configuration exists.
     */
    public ItemReceitaAgronomica novoItemReceita(Produto produto, Double quantidadeTotal) {
        if (!isAffimative(produto.getEmitirReceitaAgro())) {
            return null;
        }
        ItemReceitaAgronomica it = new ItemReceitaAgronomica();
        it.setQuantidadeVendida(quantidadeTotal);
        it.setProduto(produto);
        ConfigServicosTerceiros configServicosTerceiros = serviceConfigServicosTerceiros.get(EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA);
        if (isNotNull(configServicosTerceiros)) {
            // Every matching config entry overwrites the observation, so with duplicate entries
            // the last one wins.
            configServicosTerceiros.getItensConfig().forEach(a -> {
                if (isEquals(a.getItem(), ConstantsWebReceitaAgronomica.WEB_RECEITA_ITEM_OBSERVACAO.getChave())) {
                    it.setObservacao("");
                    if (ToolMethods.isStrWithData(a.getValor())) {
                        it.setObservacao(a.getValor());
                    }
                }
            });
        }
        return it;
    }

    /**
     * Uses the relation's place id, as text, as the sync code, so repeated calls with the same id
     * reuse one stored place instead of creating duplicates. The saved instance returned by
     * saveOrUpdate is the one handed back.
     */
    public LocalAplicacaoRecAgro novoLocalAplicacao(CliWebConsultaRelacaoImpl.ConsultaRelacao relacao) {
        LocalAplicacaoRecAgro local = serviceLocalAplicacaoRecAgro.getByCodigoSincronizacao(String.valueOf(relacao.getIdLocalAplicacao()));
        if (isNull(local)) {
            local = new LocalAplicacaoRecAgro();
            local.setCodigoSincronizacao(String.valueOf(relacao.getIdLocalAplicacao()));
            local.setDescricao(relacao.getLocalAplicacao());
            local = serviceLocalAplicacaoRecAgro.saveOrUpdate(local);
        }
        return local;
    }

    /**
     * Falls back to a factor of 1 when the product's volume quantity fails isWithData. For
     * example, quantity 4 with volume 2.5 gives 10, and quantity 4 with no volume gives 4.
     */
    public Double calcularQtdPorVolume(Produto produto, Double quantidade) {
        Double qtdPorVolume = produto.getQtdVolume();
        if (!ToolMethods.isWithData(qtdPorVolume)) {
            qtdPorVolume = 1.0;
        }
        return quantidade * qtdPorVolume;
    }

    /**
     * Checks run in a fixed order and the first failure throws its own code. Acquired quantity,
     * number of applications and dose must be non-null and above zero, while volumeCalda is only
     * checked for null. The method never returns false.
     */
    public Boolean isValidBeforeCalcArea(
            Long idUnidadeMedidaDose,
            Double quantidadeAdquirida,
            Long nrAplicacoes,
            Double quantidadeDose,
            Double volumeCalda) throws ExceptionValidacaoDados {
        if (isNull(idUnidadeMedidaDose)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.007");
        } else if (isNull(quantidadeAdquirida) || quantidadeAdquirida <= 0) {
            throw new ExceptionValidacaoDados("E.ERP.0094.008");
        } else if (isNull(nrAplicacoes) || nrAplicacoes <= 0) {
            throw new ExceptionValidacaoDados("E.ERP.0094.009");
        } else if (isNull(quantidadeDose) || quantidadeDose <= 0) {
            throw new ExceptionValidacaoDados("E.ERP.0094.010");
        } else if (isNull(volumeCalda)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.011");
        }
        return true;
    }

    /**
     * Works like isValidBeforeCalcArea, but it has no acquired-quantity check and adds a null-only
     * area check last. A zero or negative area or volumeCalda passes.
     */
    public Boolean isValidBeforeCalcQuantidade(
            Long idUnidadeMedidaDose,
            Double area,
            Long nrAplicacoes,
            Double quantidadeDose,
            Double volumeCalda) throws ExceptionValidacaoDados {
        if (isNull(idUnidadeMedidaDose)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.007");
        } else if (isNull(nrAplicacoes) || nrAplicacoes <= 0) {
            throw new ExceptionValidacaoDados("E.ERP.0094.009");
        } else if (isNull(quantidadeDose) || quantidadeDose <= 0) {
            throw new ExceptionValidacaoDados("E.ERP.0094.010");
        } else if (isNull(volumeCalda)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.011");
        } else if (isNull(area)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.019");
        }
        return true;
    }

    /**
     * Returns one prescription per chunk. Cultures appear in the order they first occur, and items
     * keep their original order inside each chunk.
     */
    public List<ReceitaAgronomica> agruparReceitasPorCultura(ReceitaAgronomica vo) throws ExceptionReflection {
        List<ReceitaAgronomica> receitas = new LinkedList<>();
        // Agrupar no hash as receitas por cultura
        HashMap<Cultura, List<ItemReceitaAgronomica>> hash = new HashMap<>();
        // Keeps cultures in first-seen order, because iterating the HashMap would not guarantee
        // any order. A null culture is a valid key and forms its own group.
        List<Cultura> culturas = new LinkedList<>();
        for (ItemReceitaAgronomica item : vo.getItemReceitaAgronomica()) {
            Cultura c = item.getCultura();
            if (hash.containsKey(c)) {
                hash.get(c).add(item);
            } else {
                hash.put(c, new LinkedList<>(Arrays.asList(item)));
                culturas.add(c);
            }
        }
        // Gerar receitas para cada cultura, limitadas a 3 produtos ou a quantidade configurada no tecnico
        Integer limite = 3;
        // Same default and override as getQtdeProdutosReceitaTecnico: the technician's
        // qtdProdReceita replaces 3 only when it is above zero.
        if (isNotNull(vo.getTecnicoAgricCREA()) && vo.getTecnicoAgricCREA().getQtdProdReceita() > 0) {
            limite = vo.getTecnicoAgricCREA().getQtdProdReceita();
        }
        for (Cultura cultura : culturas) {
            List<ItemReceitaAgronomica> itens = hash.get(cultura);

            // Steps through the list in strides of limite. For example, 7 items with limit 3 give
            // the ranges 0–3, 3–6 and 6–7, which make three prescriptions.
            for (int i = 0; i < itens.size(); i += limite) {
                int fim = Math.min(i + limite, itens.size());
                List<ItemReceitaAgronomica> subLista = itens.subList(i, fim);

                // Each chunk starts from a clone of the source prescription. Its item list is
                // replaced with the subList, which is a view backed by the grouped list.
                ReceitaAgronomica r = ToolClone.clone(vo);
                r.getItemReceitaAgronomica().clear();
                r.setItemReceitaAgronomica(subLista);

                // Points each item back to the prescription that now holds it, so an item refers
                // to its chunk rather than to vo.
                for (ItemReceitaAgronomica item : r.getItemReceitaAgronomica()) {
                    item.setReceitaAgronomica(r);
                }
                receitas.add(r);
            }
        }
        return receitas;
    }

    /**
     * Returns true exactly when agruparReceitasPorCultura would yield one prescription. That
     * happens with a single item, or with at most the technician limit of items that all share one
     * culture. The item list is expected to be non-empty, since the culture check reads its first
     * element.
     */
    public Boolean gerarUnicaReceita(ReceitaAgronomica vo){
        if(isEquals(vo.getItemReceitaAgronomica().size(), 1)){
            return true;
        }
        Integer qtdeProdutos = getQtdeProdutosReceitaTecnico(vo);
        if(vo.getItemReceitaAgronomica().size() > qtdeProdutos){
            return false;
        }
        // Compares every item against the first item's culture; any mismatch means a split by
        // culture is needed.
        Cultura c = vo.getItemReceitaAgronomica().getFirst().getCultura();
        for(ItemReceitaAgronomica item : vo.getItemReceitaAgronomica()){
            if(!isEquals(c, item.getCultura())){
                return false;
            }
        }
        return true;
    }

    /**
     * Technician limit of products per prescription. The default is 3, replaced by qtdProdReceita
     * only when a technician is set and the value is above zero.
     */
    public Integer getQtdeProdutosReceitaTecnico(ReceitaAgronomica vo){
        Integer qtdeProdutos = 3;
        if (isNotNull(vo.getTecnicoAgricCREA()) && vo.getTecnicoAgricCREA().getQtdProdReceita() > 0) {
            qtdeProdutos = vo.getTecnicoAgricCREA().getQtdProdReceita();
        }
        return qtdeProdutos;
    }
}
