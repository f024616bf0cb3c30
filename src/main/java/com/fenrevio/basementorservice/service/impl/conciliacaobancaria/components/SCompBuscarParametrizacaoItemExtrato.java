/*
 * Finds the bank posting model for a statement item by fuzzy-matching its description against
 * configured statement descriptions, and creates and saves new configuration when nothing matches.
 * buscarModeloLancBancario searches the existing parametrizations first. Failing that,
 * criarParametrizacao compares the description with model names and, above 80, stores a new
 * configured item. criarParametrizacaoHistorico seeds configuration from summarized past statement
 * items. New items attach to an existing institution link when one is found. A new parametrization
 * is created only when the list is empty, and later items in a batch share that list.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components;

import com.fenrevio.basementor.constants.enums.modelolancamentobancario.EnumConstModeloLancamentoBancario;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.ItemConciliacaoExtrato;
import com.fenrevio.basementor.model.vo.ItemExtratoConciliacao;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementor.model.vo.ParamConciliacaoBancInstituicaoValores;
import com.fenrevio.basementor.model.vo.ParametrizacaoConciliacaoBancaria;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.instituicaovalores.ServiceInstituicaoValoresImpl;
import com.fenrevio.basementorservice.service.impl.itemconciliacaoextrato.ServiceItemConciliacaoExtratoImpl;
import com.fenrevio.basementorservice.service.impl.itemconciliacaomovimento.ServiceItemConciliacaoMovimentoImpl;
import com.fenrevio.basementorservice.service.impl.itemextratoconciliacao.ServiceItemExtratoConciliacaoImpl;
import com.fenrevio.basementorservice.service.impl.modelolancbancario.ServiceModeloLancBancarioImpl;
import com.fenrevio.basementorservice.service.impl.paramconciliacaoinstituicaovalores.ServiceParamConciliacaoBancInstituicaoValoresImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoconciliacaobancaria.ServiceParametrizacaoConciliacaoBancariaImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompBuscarParametrizacaoItemExtrato extends ServiceGenericImpl {


    @Autowired
    private ServiceParametrizacaoConciliacaoBancariaImpl serviceParametrizacaoConciliacaoBanc;
    @Autowired
    private ServiceParamConciliacaoBancInstituicaoValoresImpl serviceParamConciliacaoBancInstVal;
    @Autowired
    private ServiceModeloLancBancarioImpl serviceModeloLancFinanceiro;
    @Autowired
    private ServiceItemConciliacaoMovimentoImpl serviceItemConciliacaoMov;
    @Autowired
    private ServiceItemConciliacaoExtratoImpl serviceItemConciliacaoExtrato;
    @Autowired
    private ServiceItemExtratoConciliacaoImpl serviceItemExtratoConciliacao;
    @Autowired
    private ServiceInstituicaoValoresImpl serviceInstituicaoValores;

    /**
     * Percentage threshold used two ways: a model-name match must be strictly above it, and items
     * seeded from history store it as their own threshold.
     */
    private final Double SIMILARIDADE_MINIMA = 80.0;

    public ModeloLancBancario buscarModeloLancBancario(ItemConciliacaoExtrato cce) {
        //Busca as parametrizações de conciliação da empresa para o banco do item
        ItemExtratoConciliacao paramItemExtrato = null;
        Double percentualSimilaridade = 0.0;
        // Candidates are limited to parametrizations for the item's bank institution, its company
        // and its debit/credit direction.
        List<ParametrizacaoConciliacaoBancaria> parametrizacoes = serviceParametrizacaoConciliacaoBanc.
                buscarParametrizacoes(
                        cce.getConciliacaoBancariaDia().getContaValores().getAgenciaValor().getInstituicaoValor(),
                        cce.getConciliacaoBancariaDia().getConciliacaoBancaria().getEmpresa(),
                        cce.getDebCred());
        //Seleciona o item de extrato parametrizado com maior similaridade
        for (ParametrizacaoConciliacaoBancaria param : parametrizacoes) {
            for (ParamConciliacaoBancInstituicaoValores piv : param.getBancos()) {
                for (ItemExtratoConciliacao itExt : piv.getItensExtrato()) {
                    // Each configured item has its own threshold, which the similarity must reach.
                    // Among the items that pass, the highest similarity wins, and ties keep the
                    // first item met because the comparison is strict.
                    Double similaridade = ToolString.similarityBetweenStrings(cce.getDescricao(), itExt.getDescricaoItemExtrato());
                    if(similaridade >= itExt.getPercentualSimilaridade()) {
                        if(isNull(paramItemExtrato) || (isNotNull(paramItemExtrato) && percentualSimilaridade < similaridade)) {
                            paramItemExtrato = itExt;
                            percentualSimilaridade = similaridade;
                        }
                    }
                }
            }
        }
        if(paramItemExtrato != null){
            return paramItemExtrato.getModeloLancFinanceiro();
        }
        //Parametrizacao padrao para o banco do item
        ItemExtratoConciliacao itemExtratoParametrizacao = criarParametrizacao(cce,
                        cce.getConciliacaoBancariaDia().getContaValores().getAgenciaValor().getInstituicaoValor(),
                        cce.getDebCred());
        // A non-null result means criarParametrizacao has already saved a new configured item.
        // When both searches fail, null is returned and nothing is saved.
        if (itemExtratoParametrizacao != null) {
            return itemExtratoParametrizacao.getModeloLancFinanceiro();
        }
        return null;
    }

    public void criarParametrizacaoHistorico() {
        Long totalParametrizacoes = serviceParametrizacaoConciliacaoBanc.countOf();
        Long totalParametrizacoesBancos = serviceParamConciliacaoBancInstVal.countOf();
        // Seeding runs only while either table has no rows. Once both have rows, this method does
        // nothing.
        if (totalParametrizacoes == 0L || totalParametrizacoesBancos == 0L) {
            List<Object[]> resume = serviceItemConciliacaoExtrato.findResumeItensExtConciliacao();
            List<ParametrizacaoConciliacaoBancaria> parametrizacoes = serviceParametrizacaoConciliacaoBanc.findAll();
            // Summary rows are read by position: index 1 is the model id, 2 the statement
            // description and 3 the institution id. A row with other types in those positions
            // throws ClassCastException.
            for (Object[] aux : resume) {
                Long modeloIdentificador = (Long) aux[1];
                Long instituicaoValoresIdentificador = (Long) aux[3];
                String descricaoExtrato = (String) aux[2];
                ItemExtratoConciliacao itExt = serviceItemExtratoConciliacao.findItemByModeloAndInstituicaoValores(
                        modeloIdentificador, instituicaoValoresIdentificador, descricaoExtrato);
                // Only combinations of model, institution and description that have no configured
                // item yet are created. A row whose model or institution cannot be loaded is
                // skipped.
                if(isNull(itExt)) {
                    ModeloLancBancario modelo = serviceModeloLancFinanceiro.get(modeloIdentificador);
                    InstituicaoValores instituicaoVal = serviceInstituicaoValores.get(instituicaoValoresIdentificador);
                    if (isNotNull(modelo) && isNotNull(instituicaoVal)) {
                        // The same parametrizacoes list is passed on every row. When it starts
                        // empty, the first creation appends a new parametrization, and later rows
                        // attach to that one.
                        novoItemExtratoConciliacao(parametrizacoes, modelo, instituicaoVal, descricaoExtrato, SIMILARIDADE_MINIMA);
                    }
                }
            }
            // Both services are flushed only after every summary row has been handled.
            serviceParametrizacaoConciliacaoBanc.flushData();
            serviceParamConciliacaoBancInstVal.flushData();
        }
    }

    private ItemExtratoConciliacao novoItemExtratoConciliacao(List<ParametrizacaoConciliacaoBancaria> parametrizacoes,
                                                               ModeloLancBancario modelo,
                                                               InstituicaoValores instituicao,
                                                               Double similaridade) {
        // The model's own name becomes the stored statement description. Items created by the
        // fallback therefore match future statement text against the model name.
        return novoItemExtratoConciliacao(parametrizacoes, modelo, instituicao, modelo.getNome(), similaridade);
    }

    private ItemExtratoConciliacao novoItemExtratoConciliacao(List<ParametrizacaoConciliacaoBancaria> parametrizacoes,
                                                               ModeloLancBancario modelo,
                                                               InstituicaoValores instituicao,
                                                               String descricao,
                                                               Double similaridade) {
        //Cria um novo ItemExtratoConciliacao
        ItemExtratoConciliacao itExt = new ItemExtratoConciliacao();
        itExt.setPercentualSimilaridade(similaridade);
        //Somente quando houver descrição
        if (isStrWithData(descricao)) {
            itExt.setDescricaoItemExtrato(descricao.toUpperCase());
            itExt.setModeloLancFinanceiro(modelo);
            //A lista de parametrização está vazia, logo não houve parametrização.
            if (!isWithData(parametrizacoes)) {
                criarNovaParametrizacao(parametrizacoes, instituicao, itExt);
            } else {
                criarNovaParametrizacaoInstituicao(parametrizacoes, instituicao, itExt);
            }
            return itExt;
        }
        return null;
    }

    private ItemExtratoConciliacao criarParametrizacao(ItemConciliacaoExtrato cce, InstituicaoValores instituicao, Short debCred) {
        // Candidate models are limited to the kind that the enum lookup derives from the statement
        // item's debit/credit flag.
        List<ModeloLancBancario> modelos = serviceModeloLancFinanceiro.getModelosLancBancario(EnumConstModeloLancamentoBancario.get(debCred));
        List<ParametrizacaoConciliacaoBancaria> parametrizacoes = serviceParametrizacaoConciliacaoBanc.findAll();
        if (isWithData(modelos)) {
            ModeloLancBancario modeloMaiorSimilaridade = null;
            Double maiorSimilaridade = 0D;
            // The comparison is strict and starts from 0, so a model scoring 0 is never chosen and
            // a tie keeps the earlier model.
            for (ModeloLancBancario modelo : modelos) {
                Double similaridade = ToolString.similarityBetweenStrings(cce.getDescricao(), modelo.getNome());
                if (similaridade > maiorSimilaridade) {
                    modeloMaiorSimilaridade = modelo;
                    maiorSimilaridade = similaridade;
                }
            }
            // The best score must exceed 80 strictly. Example: a best score of 85.0 creates an
            // item with 85.0 as its own threshold, while a best score of exactly 80.0 returns
            // null.
            if (maiorSimilaridade > SIMILARIDADE_MINIMA && isNotNull(modeloMaiorSimilaridade)) {
                ItemExtratoConciliacao itExt = null;
                //Cria o item de extrato para o modelo com maior similaridade em relação a descrição do item do extrato
                if (modeloMaiorSimilaridade != null) {
                    itExt = novoItemExtratoConciliacao(parametrizacoes, modeloMaiorSimilaridade, instituicao, maiorSimilaridade);
                }
                return itExt;
            }
        }
        return null;
    }

    private void criarNovaParametrizacaoInstituicao(List<ParametrizacaoConciliacaoBancaria> parametrizacoes,
                                                    InstituicaoValores instituicao,
                                                    ItemExtratoConciliacao itExt) {
        Boolean geradoParamInstVal = false;
        // Parametrizations are scanned in order. The item attaches to the first institution link
        // whose institution equals the given one, and the flag ends both loops.
        for (ParametrizacaoConciliacaoBancaria param : parametrizacoes) {
            if (isWithData(param.getBancos())) {
                for (ParamConciliacaoBancInstituicaoValores piv : param.getBancos()) {
                    if (isEquals(piv.getInstituicaoValores(), instituicao)) {
                        //Estabelece relações bidirecionais
                        itExt.setParamConcBancInstVal(piv);
                        // Both sides of the link are set before the link is saved, so the objects
                        // in memory agree with what is stored.
                        piv.getItensExtrato().add(itExt);
                        serviceParamConciliacaoBancInstVal.saveOrUpdate(piv);
                        geradoParamInstVal = true;
                        break;
                    }
                }
            }
            if (geradoParamInstVal) {
                break;
            }
        }
        if (!geradoParamInstVal) {
            // This is reached only from the non-empty branch, so getFirst has an element. With no
            // matching link, a new institution link is added to the first parametrization and
            // saved through it.
            ParametrizacaoConciliacaoBancaria parametrizacao = parametrizacoes.getFirst();
            ParamConciliacaoBancInstituicaoValores paramInstVal = new ParamConciliacaoBancInstituicaoValores();
            paramInstVal.setInstituicaoValores(instituicao);
            paramInstVal.setParamConciliacaoBancaria(parametrizacao);
            itExt.setParamConcBancInstVal(paramInstVal);
            paramInstVal.getItensExtrato().add(itExt);
            parametrizacao.getBancos().add(paramInstVal);
            serviceParametrizacaoConciliacaoBanc.saveOrUpdate(parametrizacao);
        }
    }

    private void criarNovaParametrizacao(List<ParametrizacaoConciliacaoBancaria> parametrizacoes,
                                         InstituicaoValores instituicao,
                                         ItemExtratoConciliacao itExt) {
        //Define nova parametrização
        ParametrizacaoConciliacaoBancaria parametrizacao = new ParametrizacaoConciliacaoBancaria();
        // The description comes from the message key geradoAutomaticamente, and the registration
        // date is the current time.
        parametrizacao.setDescricao(MessagesBaseMentor.getMsg("geradoAutomaticamente"));
        parametrizacao.setDataCadastro(new Date());
        //Vincula a instituição à nova parametrização
        ParamConciliacaoBancInstituicaoValores parametrizacaoInstVal = new ParamConciliacaoBancInstituicaoValores();
        parametrizacaoInstVal.setInstituicaoValores(instituicao);
        parametrizacaoInstVal.setParamConciliacaoBancaria(parametrizacao);
        //Estabelece a relação bidirecional
        itExt.setParamConcBancInstVal(parametrizacaoInstVal);
        // The saved parametrization is appended to the caller's list, so the list is no longer
        // empty. Later items in the same batch then go through criarNovaParametrizacaoInstituicao
        // instead of creating another parametrization.
        parametrizacaoInstVal.getItensExtrato().add(itExt);
        //Estabelece a relação bidirecional
        parametrizacao.getBancos().add(parametrizacaoInstVal);
        //Salva a nova parametrização
        parametrizacoes.add(serviceParametrizacaoConciliacaoBanc.saveOrUpdate(parametrizacao));
    }
}
