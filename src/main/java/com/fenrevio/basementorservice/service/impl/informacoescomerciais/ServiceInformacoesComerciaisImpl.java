/*
 * Builds commercial figures for a sale from configuration, a DAO and a recommendation engine. The
 * client's sales statistics are compared with the current sale value, and the products suggested
 * for a product or recommended for a client are returned. Every public method first reads the
 * CONFIGURACOES_ESTATISTICAS_COMERCIAIS configuration, which sets the history window in days and
 * applies defaults when no value is given. The billing-unit variants resolve the unit to its
 * client and then delegate to the client-based methods.
 */
package com.fenrevio.basementorservice.service.impl.informacoescomerciais;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsInformacoesComerciais;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorai.recommendation.AIRecommendProductBuilder;
import com.fenrevio.basementorai.recommendation.model.ItemSimilar;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoInformacoesComerciaisImpl;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialProdutoRec;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialProdutoSug;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialVenda;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServiceInformacoesComerciaisImpl extends ServiceGenericImpl {

    /**
     * Despite its name, this holds the commercial-information DAO, which runs both the statistics
     * query and the recommended-products query.
     */
    DaoInformacoesComerciaisImpl daoInformacoesFinanceirasImpl;
    ServiceConfigServicosImpl serviceConfigServicosImpl;
    HelperConfigServicos helperConfigServicos;
    ServiceProdutoImpl serviceProdutoImpl;
    ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl;

    public ServiceInformacoesComerciaisImpl(
            DaoInformacoesComerciaisImpl daoInformacoesFinanceirasImpl
            , ServiceConfigServicosImpl serviceConfigServicosImpl
            , HelperConfigServicos helperConfigServicos
            , ServiceProdutoImpl serviceProdutoImpl
            , ServiceUnidadeFatClienteImpl serviceUnidadeFatClienteImpl) {
        this.daoInformacoesFinanceirasImpl = daoInformacoesFinanceirasImpl;
        this.serviceConfigServicosImpl = serviceConfigServicosImpl;
        this.helperConfigServicos = helperConfigServicos;
        this.serviceProdutoImpl = serviceProdutoImpl;
        this.serviceUnidadeFatClienteImpl = serviceUnidadeFatClienteImpl;
    }

    /**
     * Returns the DAO's statistics for the client over the history window, adding the absolute and
     * percentage differences between valorVenda and the client's average and largest sale.
     */
    public DTOInfoComercialVenda getEstatisticasCliente(Long idCliente, Double valorVenda) throws ExceptionInvalidData {
        ConfigServicos config = serviceConfigServicosImpl.get(EnumConstConfigServicos.CONFIGURACOES_ESTATISTICAS_COMERCIAIS);
        // A missing configuration is not an error here, unlike the product methods. The window
        // then stays at 9999 days, which also replaces a configured value that TMethods reports as
        // having no data.
        Integer dias = 9999;
        if (config != null) {
            dias = helperConfigServicos.build(config).getValueAsInt(ConstantsInformacoesComerciais.DIAS_BUSCA_HISTORICO.getChave());
            if (!TMethods.isWithData(dias)) {
                dias = 9999;
            }
        }
        // Computes the cutoff date from now and the window, so only sales after dataBase count
        // toward the statistics.
        Date dataBase = ToolDate.previousDays(new Date(), dias);
        DTOInfoComercialVenda info = daoInformacoesFinanceirasImpl.getEstatisticasCliente(idCliente, dataBase);
        info.setValorVenda(valorVenda);
        // A positive difference means the sale is above the average; for example, valorVenda 120
        // against an average of 100 gives 20.
        info.setDifVendaMediaVendas(valorVenda - info.getValorMedioVendas());
        info.setDifVendaMaiorVenda(valorVenda - info.getMaiorVenda());
        // Percentage differences are left to ToolNumber.calcDifPercentual, with the current sale
        // passed first and the reference value second.
        info.setDifVendaMaiorVendaPerc(ToolNumber.calcDifPercentual(valorVenda, info.getMaiorVenda()));
        info.setDifVendaMediaVendasPerc(ToolNumber.calcDifPercentual(valorVenda, info.getValorMedioVendas()));
        return info;
    }

    /**
     * Asks the recommendation engine for products similar to idProduto, loads their data, and tags
     * each product with the engine's relevance factor. Throws ExceptionInvalidData when the
     * configuration is absent or the engine is not configured.
     */
    public List<DTOInfoComercialProdutoSug> getProdutosSugeridos(Long idProduto, Integer howMany) throws ExceptionInvalidData {
        ConfigServicos config = serviceConfigServicosImpl.get(EnumConstConfigServicos.CONFIGURACOES_ESTATISTICAS_COMERCIAIS);
        if (config == null) {
            throw new ExceptionInvalidData("E.ERP.1996.001");
        }
        AIRecommendProductBuilder recommender = AIRecommendProductBuilder.getInstance();
        if (!recommender.isConfigured()) {
            throw new ExceptionInvalidData("E.ERP.1996.003");
        }
        // Without a usable howMany, five suggestions are requested.
        if (!TMethods.isWithData(howMany)) {
            howMany = 5;
        }
        // Only the item ids are passed on to the product service; the factors stay in itens so
        // they can be attached afterwards.
        List<ItemSimilar> itens = recommender.recommend(idProduto, howMany);
        List<Long> ids = new LinkedList<>();
        for (ItemSimilar item : itens) {
            ids.add(item.getIdItem());
        }
        List<DTOInfoComercialProdutoSug> produtos = serviceProdutoImpl.getProdutosSugeridos(ids);
        for (DTOInfoComercialProdutoSug pr : produtos) {
            // Matches each returned product to its similar item through isEquals. A product with
            // no matching item keeps whatever fatorRelevancia the product service set. The list
            // order is the order from serviceProdutoImpl, not the order of relevance.
            Optional<ItemSimilar> found = itens.stream().filter(i -> isEquals(i.getIdItem(), pr.getIdentificador())).findFirst();
            if (found.isPresent()) {
                pr.setFatorRelevancia(found.get().getFactor());
            }
        }
        return produtos;
    }

    /**
     * Returns up to howMany products recommended for the client, excluding none by itself. The DAO
     * receives the products already in the sale, the cutoff date and the limit.
     */
    public List<DTOInfoComercialProdutoRec> getProdutosRecomendados(Long idCliente, Long[] idProdutosVendidos, Integer howMany) throws ExceptionInvalidData {
        ConfigServicos config = serviceConfigServicosImpl.get(EnumConstConfigServicos.CONFIGURACOES_ESTATISTICAS_COMERCIAIS);
        // Unlike getEstatisticasCliente, a missing configuration here is rejected with
        // ExceptionInvalidData.
        if (config == null) {
            throw new ExceptionInvalidData("E.ERP.1996.001");
        }
        if (!TMethods.isWithData(howMany)) {
            howMany = 5;
        }
        Integer dias = helperConfigServicos.build(config).getValueAsInt(ConstantsInformacoesComerciais.DIAS_BUSCA_HISTORICO.getChave());
        if (!TMethods.isWithData(dias)) {
            // The fallback window here is 365 days, not the 9999 used for the statistics.
            dias = 365;
        }
        Date dataBase = ToolDate.previousDays(new Date(), dias);
        return daoInformacoesFinanceirasImpl.getProdutosRecomendados(idCliente, idProdutosVendidos, dataBase, howMany);
    }

    public Object getEstatisticasClienteUnidadeFaturamento(Long idUnidadeFatCliente, Double valorVenda) throws ExceptionInvalidData {
        // An unknown billing unit leaves idCliente at 0, so the statistics are still computed,
        // just for client id 0.
        Long idCliente = 0l;
        UnidadeFatCliente unid = serviceUnidadeFatClienteImpl.get(idUnidadeFatCliente);
        if (unid != null) {
            idCliente = unid.getCliente().getIdentificador();
        }
        return getEstatisticasCliente(idCliente, valorVenda);
    }

    /**
     * Same client resolution as the statistics variant, with 0 used when the unit is not found,
     * then delegates with nrRecomendacoes as howMany.
     */
    public List<DTOInfoComercialProdutoRec> getProdutosRecomendadosUnidadeFaturamento(Long idUnidadeFatCliente, Long[] idProdutosVendidos, Integer nrRecomendacoes) throws ExceptionInvalidData {
        Long idCliente = 0l;
        UnidadeFatCliente unid = serviceUnidadeFatClienteImpl.get(idUnidadeFatCliente);
        if (unid != null) {
            idCliente = unid.getCliente().getIdentificador();
        }
        return getProdutosRecomendados(idCliente, idProdutosVendidos, nrRecomendacoes);
    }

}
