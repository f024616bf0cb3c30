/*
 * Looks up product, crop and target-pest relations, the pests for a crop and product, and the
 * crops for a product, in an external agronomic prescription service, and copies the answers into
 * local types. Each public method first checks that the sync codes of the entities it receives are
 * non-blank, then reads the service configuration through the inherited getConf() and switches on
 * its version string. "v1" and "v2" each go to a private helper that calls the matching client and
 * copies every result entry into ConsultaRelacao, TempPragas or TempCulturas. Any other version
 * string fails with a validation error that carries the WEB_RECEITA_AGRONOMICA configuration key.
 */
package com.fenrevio.basementorservice.integracoesterceiros.webreceita.consultarelacao;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Cultura;
import com.fenrevio.basementor.model.vo.PragaAlvo;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.WebReceitaRelacao;
import com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model.DTOConsultaPragaAlvo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model.DTOConsultaRelacaoResult;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.WebReceitaRelacaoV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelCulturaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelPragaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelacaoComplexV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.WebReceitaCliBase;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.auxmodel.TempCulturas;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.auxmodel.TempPragas;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.culturas.CliWebReceitaCulturasImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CliWebConsultaRelacaoImpl extends WebReceitaCliBase {

    @Autowired
    private ServiceConfigServicosTerceirosImpl serviceConfig;

    /**
     * Builds the full relation list for one product, crop, target and billing unit. The sync codes
     * are checked in the order product, crop, target, unit, and the first blank one stops the call
     * with its own error code (108 to 111), carrying that entity as the message argument. All four
     * codes reach the v1 helper, but the v2 helper sends only product, crop and target to the
     * service.
     */
    public List<ConsultaRelacao> consultaRelacao(Produto produto, Cultura cultura, PragaAlvo praga, UnidadeFatCliente unidade)
            throws ExceptionValidacaoDados, ExceptionIO {
        String idProduto = produto.getCodSincronizacao();
        String idCultura = cultura.getCodSincronizacao();
        String idAlvo = praga.getCodSincronizacao();
        String idProdutor = unidade.getCodigoSincronizacao();

        if (!ToolMethods.isStrWithData(idProduto)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.108", new Object[]{produto});
        }
        if (!ToolMethods.isStrWithData(idCultura)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.109", new Object[]{cultura});
        }
        if (!ToolMethods.isStrWithData(idAlvo)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.110", new Object[]{praga});
        }
        if (!ToolMethods.isStrWithData(idProdutor)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.111", new Object[]{unidade});
        }

        WebReceitaConfig webConfig = getConf();

        // The version string picks the client generation. The match is exact and case-sensitive,
        // so "V1" or " v1" falls through to the default error.
        switch (webConfig.getVersao()) {
            case "v1":
                return consultaRelacaoV1(webConfig, idProduto, idCultura, idAlvo, idProdutor);
            case "v2":
                return consultaRelacaoV2(webConfig, idProduto, idCultura, idAlvo, idProdutor);
            default:
                throw new ExceptionValidacaoDados(
                        "E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
    }

    /**
     * Lists the target pests registered for a crop and product pair. Only the product and crop
     * codes are checked, product first, and they use the same error codes as in consultaRelacao.
     */
    public List<TempPragas> consultaRelacaoPragas(Cultura cultura, Produto produto)
            throws ExceptionValidacaoDados, ExceptionIO {
        String idCultura = cultura.getCodSincronizacao();
        String idProduto = produto.getCodSincronizacao();

        if (!ToolMethods.isStrWithData(idProduto)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.108", new Object[]{produto});
        }
        if (!ToolMethods.isStrWithData(idCultura)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.109", new Object[]{cultura});
        }

        WebReceitaConfig webConfig = getConf();
        switch (webConfig.getVersao()) {
            case "v1":
                // The two helpers declare their parameters in opposite orders (crop then product
                // for v1, product then crop for v2), so the arguments are passed in a different
                // order on each branch.
                return consultaRelacaoPragasV1(webConfig, idCultura, idProduto);
            case "v2":
                return consultaRelacaoPragasV2(webConfig, idProduto, idCultura);
            default:
                throw new ExceptionValidacaoDados(
                        "E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
    }

    /**
     * Lists the crops a product is registered for. Only the product sync code is required. On
     * failure the message argument is fixed text, not the product object.
     */
    public List<TempCulturas> consultaRelacaoCulturas(Produto produto)
            throws ExceptionValidacaoDados, ExceptionIO {
        String idProduto = produto.getCodSincronizacao();

        if (!ToolMethods.isStrWithData(produto.getCodSincronizacao())) {
            throw new ExceptionValidacaoDados("E.ERP.0094.108", new Object[]{"Produto informado nao foi sincronizado"});
        }
        WebReceitaConfig webConfig = getConf();
        switch (webConfig.getVersao()) {
            case "v1":
                return consultaRelacaoCulturaV1(webConfig, idProduto);
            case "v2":
                return consultaRelacaoCulturaV2(webConfig, idProduto);
            default:
                throw new ExceptionValidacaoDados(
                        "E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
    }

    /**
     * Calls the v1 relation service and copies each returned DTO field by field into a new
     * ConsultaRelacao, in the order the service returns them. idRelacao is never set here, so v1
     * results keep it null.
     */
    private List<ConsultaRelacao> consultaRelacaoV1(
            WebReceitaConfig webConfig, String idProduto, String idCultura,
            String idAlvo, String idProdutor)
            throws ExceptionIO, ExceptionValidacaoDados {

        WebReceitaRelacao webService = new WebReceitaRelacao();
        List<ConsultaRelacao> ret = new LinkedList<>();
        // The v1 client takes numeric ids, so each sync code is parsed with Long.valueOf; for
        // example "1520" becomes 1520L. A code that holds non-digit text raises
        // NumberFormatException before any request is sent.
        DTOConsultaRelacaoResult[] relacoes = webService.getRelacao(webConfig, Long.valueOf(idProduto), Long.valueOf(idCultura), Long.valueOf(idAlvo), Long.valueOf(idProdutor));
        for (DTOConsultaRelacaoResult r : relacoes) {
            ConsultaRelacao c = new ConsultaRelacao();
            c.setAmbientes(r.getAmbientes());
            c.setCalculaArea(r.getCalculaArea());
            c.setClasseToxicologica(r.getClasseToxicologica());
            c.setCodSiagroAlvo(r.getCodSiagroAlvo());
            c.setCodSiagroCultura(r.getCodSiagroCultura());
            c.setCodSiagroProduto(r.getCodSiagroProduto());
            c.setDescAntidotoTratamento(r.getDescAntidotoTratamento());
            c.setDescEpi(r.getDescEpi());
            c.setDescIncompatibilidade(r.getDescIncompatibilidade());
            c.setDescModoAplicacao(r.getDescModoAplicacao());
            c.setDescPrecaucaoUso(r.getDescPrecaucaoUso());
            c.setDescPrimeiroSocorro(r.getDescPrimeiroSocorro());
            c.setDoseMax(r.getDoseMax());
            c.setDoseMin(r.getDoseMin());
            c.setEpocaCultura(r.getEpocaCultura());
            c.setEpocaPraga(r.getEpocaPraga());
            c.setIdAlvo(r.getIdAlvo());
            c.setIdCultura(r.getIdCultura());
            c.setIdLocalAplicacao(r.getIdLocalAplicacao());
            c.setIdProduto(r.getIdProduto());
            c.setIdUnidadeDose(r.getIdUnidadeDose());
            c.setIngredientes(r.getIngredientes());
            c.setIntervaloSeguranca(r.getIntervaloSeguranca());
            c.setLocalAplicacao(r.getLocalAplicacao());
            c.setMsgArea(r.getMsgArea());
            c.setNome(r.getNome());
            c.setNomeCientificoCultura(r.getNomeCientificoCultura());
            c.setNomeCientificoPraga(r.getNomeCientificoPraga());
            c.setNomeComumCultura(r.getNomeComumCultura());
            c.setNomeComumPraga(r.getNomeComumPraga());
            c.setNumeroAplicacoesMax(r.getNumeroAplicacoesMax());
            c.setNumeroAplicacoesMin(r.getNumeroAplicacoesMin());
            c.setTipoAplicacao(r.getTipoAplicacao());
            c.setUnidadeAplicacao(r.getUnidadeAplicacao());
            c.setUnidadeCultura(r.getUnidadeCultura());
            c.setVolumeCalda(r.getVolumeCalda());

            ret.add(c);
        }
        return ret;
    }

    /**
     * Calls the v2 "complex" relation service with the ids kept as strings, and maps each result
     * entry into the same ConsultaRelacao shape the v1 path produces. The v2 answer has no
     * ambientes, calculaArea or msgArea, so those fields stay null on this path.
     */
    private List<ConsultaRelacao> consultaRelacaoV2(
            WebReceitaConfig webConfig, String idProduto, String idCultura,
            String idAlvo, String idProdutor)
            throws ExceptionIO, ExceptionValidacaoDados {
        WebReceitaRelacaoV2 webService = new WebReceitaRelacaoV2();
        List<ConsultaRelacao> ret = new LinkedList<>();
        DTOConsultaRelacaoComplexV2 res = webService.getRelacaoComplex(webConfig, idProduto, idCultura, idAlvo);
        for (DTOConsultaRelacaoComplexV2.Results r : res.getResults()) {
            ConsultaRelacao c = new ConsultaRelacao();
            // The crop and problem blocks may be absent in an entry. When one is missing, its id,
            // names and Siagro code are left null instead of failing.
            if (r.getCultura() != null) {
                c.setCodSiagroCultura(r.getCultura().getCodigoSiagro1());
                c.setIdCultura(r.getCultura().getId());
                c.setNomeCientificoCultura(r.getCultura().getNomeCientifico());
                c.setNomeComumCultura(r.getCultura().getNome());
            }
            if (r.getProblema() != null) {
                c.setCodSiagroAlvo(r.getProblema().getCodigoSiagro1());
                c.setIdAlvo(r.getProblema().getId());
                c.setNomeCientificoPraga(r.getProblema().getNomeCientifico());
                c.setNomeComumPraga(r.getProblema().getNome());
            }
            // The product block is read without a null check, so each v2 entry is expected to
            // carry one. The v2 product exposes codigoSiagro, while crop and problem expose
            // codigoSiagro1.
            c.setCodSiagroProduto(r.getProduto().getCodigoSiagro());
            c.setIdProduto(r.getProduto().getId());
            c.setEpocaCultura(r.getEstagioCultura());
            c.setEpocaPraga(r.getEstagioProblema());
            c.setIdRelacao(r.getId());
            //Produto
            c.setClasseToxicologica(r.getProduto().getClassificacaoToxicologica());
            c.setDescAntidotoTratamento(r.getProduto().getAntidoto());
            c.setDescEpi(r.getProduto().getEpi());
            c.setDescIncompatibilidade(r.getProduto().getIncompatibilidade());
            // The mode of application comes from the relation entry, not from the nested product
            // like the neighbouring safety texts.
            c.setDescModoAplicacao(r.getModoAplicacao());
            c.setDescPrecaucaoUso(r.getProduto().getPrecaucoesUso());
            c.setDescPrimeiroSocorro(r.getProduto().getPrevencao());
            c.setDoseMax(r.getDoseMaxima());
            c.setDoseMin(r.getDoseMinima());
            // The single v2 application-unit id fills both idLocalAplicacao and idUnidadeDose.
            // Later on, the unit text likewise fills both unidadeAplicacao and unidadeCultura.
            c.setIdLocalAplicacao(r.getIdUnidadeAplicacao());
            c.setIdUnidadeDose(r.getIdUnidadeAplicacao());
            // v2 returns the ingredient names as one string. That whole string becomes a
            // one-element array, and a blank value leaves ingredientes null rather than an empty
            // array.
            if (ToolMethods.isStrWithData(r.getProduto().getNomeIngredientes())) {
                c.setIngredientes(new String[]{r.getProduto().getNomeIngredientes()});
            }
            c.setIntervaloSeguranca(r.getIntervaloSeguranca());
            c.setLocalAplicacao(r.getLocalAplicacao());
            c.setNome(r.getProduto().getNome());
            c.setNumeroAplicacoesMax(r.getMaximoAplicacoes());
            c.setNumeroAplicacoesMin(r.getMinimoAplicacoes());
            c.setTipoAplicacao(r.getModalidadeAplicacao());
            c.setUnidadeAplicacao(r.getUnidadeAplicacao());
            c.setUnidadeCultura(r.getUnidadeAplicacao());
            c.setVolumeCalda(r.getVolumeCalda());

            ret.add(c);
        }
        return ret;
    }

    /**
     * Maps v1 pest results, copying only idAlvo and the scientific name. The common name is not
     * set on this path and stays at TempPragas' default.
     */
    private List<TempPragas> consultaRelacaoPragasV1(WebReceitaConfig webConfig, String idCultura, String idProduto)
            throws ExceptionIO, ExceptionValidacaoDados {
        WebReceitaRelacao webService = new WebReceitaRelacao();
        List<TempPragas> ret = new LinkedList<>();
        List<DTOConsultaPragaAlvo.DTOPragaAlvo> res = webService.getRelacao(webConfig, idCultura, idProduto);
        for (DTOConsultaPragaAlvo.DTOPragaAlvo r : res) {
            TempPragas t = new TempPragas();
            t.setIdAlvo(r.getIdAlvo());
            t.setNomeCientifico(r.getNomeCientifico());
            ret.add(t);
        }
        return ret;
    }

    /**
     * Maps v2 pest results. The client's getPragas takes the crop id first, so the arguments are
     * swapped relative to this method's own parameter order.
     */
    private List<TempPragas> consultaRelacaoPragasV2(WebReceitaConfig webConfig, String idProduto, String idCultura)
            throws ExceptionIO, ExceptionValidacaoDados {
        WebReceitaRelacaoV2 webService = new WebReceitaRelacaoV2();
        List<TempPragas> ret = new LinkedList<>();
        DTOConsultaRelPragaV2 res = webService.getPragas(webConfig, idCultura, idProduto);
        // Every result entry yields one TempPragas, so an empty results list gives an empty list,
        // not an error.
        for (DTOConsultaRelPragaV2.Results r : res.getResults()) {
            TempPragas t = new TempPragas();
            // idAlvo and the names come from the nested problem of the v2 result entry.
            t.setIdAlvo(String.valueOf(r.getProblema().getId()));
            t.setNomeCientifico(r.getProblema().getNomeCientifico());
            t.setNomeComum(r.getProblema().getNome());
            ret.add(t);
        }
        return ret;
    }

    /**
     * v1 crop lookup is delegated to the CliWebReceitaCulturasImpl bean, fetched from the Spring
     * context through Context.get on each call rather than injected. The webConfig argument is not
     * forwarded, so that bean works out its own configuration.
     */
    private List<TempCulturas> consultaRelacaoCulturaV1(WebReceitaConfig webConfig, String idProduto)
            throws ExceptionValidacaoDados, ExceptionIO {

        CliWebReceitaCulturasImpl cli = Context.get(CliWebReceitaCulturasImpl.class);
        return cli.consultaCultura(idProduto);

    }

    /**
     * Maps v2 crop results one-to-one into TempCulturas, reading id and names from each entry's
     * nested crop.
     */
    private List<TempCulturas> consultaRelacaoCulturaV2(WebReceitaConfig webConfig, String idProduto)
            throws ExceptionIO, ExceptionValidacaoDados {
        WebReceitaRelacaoV2 webService = new WebReceitaRelacaoV2();
        List<TempCulturas> ret = new LinkedList<>();
        DTOConsultaRelCulturaV2 res = webService.getCulturas(webConfig, idProduto);
        for (DTOConsultaRelCulturaV2.Results r : res.getResults()) {
            TempCulturas t = new TempCulturas();
            // idCultura and the names come from the nested culture of the v2 result entry.
            t.setIdCultura(String.valueOf(r.getCultura().getId()));
            t.setNomeCientifico(r.getCultura().getNomeCientifico());
            t.setNomeComum(r.getCultura().getNome());
            ret.add(t);
        }
        return ret;
    }

    @Data
    public static class ConsultaRelacao {

        /**
         * Relation id from the service. Only the v2 mapping fills it.
         */
        private Long idRelacao;

        private Long idProduto;
        private String nome;
        private String codSiagroProduto;
        private String classeToxicologica;

        /**
         * idCultura and idAlvo are the service's own numeric ids as copied from the response,
         * separate from the local sync codes sent in the request.
         */
        private Long idCultura;
        private Long idAlvo;
        private String nomeComumCultura;
        private String nomeCientificoCultura;
        private String codSiagroCultura;
        private String nomeCientificoPraga;
        private String nomeComumPraga;
        private String codSiagroAlvo;

        /**
         * Dose range and spray volume are copied as-is from the service, with no unit conversion.
         * Their units are given by unidadeAplicacao and unidadeCultura.
         */
        private Double doseMin;
        private Double doseMax;
        private Double volumeCalda;
        /**
         * Application count range and safety interval, copied unchanged from the service response.
         */
        private Long numeroAplicacoesMin;
        private Long numeroAplicacoesMax;
        private Long intervaloSeguranca;
        private String unidadeCultura;
        private String unidadeAplicacao;

        /**
         * Free-text safety descriptions. In v2 they come from the nested product, so every
         * relation for the same product carries the same texts.
         */
        private String descAntidotoTratamento;
        private String descEpi;
        private String descIncompatibilidade;
        private String descPrecaucaoUso;
        private String descPrimeiroSocorro;

        private String epocaCultura;
        private String epocaPraga;
        private String descModoAplicacao;

        /**
         * Application type, place and dose-unit fields. In v2, idLocalAplicacao and idUnidadeDose
         * always hold the same value.
         */
        private String tipoAplicacao;
        private Long idLocalAplicacao;
        private String localAplicacao;
        private Long idUnidadeDose;

        /**
         * ambientes is filled only by v1. ingredientes is either the v1 array or, in v2, a
         * single-element array.
         */
        private String[] ambientes;
        private String[] ingredientes;

        /**
         * Area-calculation flag and message are filled only by the v1 mapping and remain null for
         * v2 results.
         */
        private Boolean calculaArea;
        private String msgArea;

        @Override
        public String toString() {
            return ToolBaseMethodsVO.toString("Id. Rela\u00e7\u00e3o: {0} - Produto: {1} - {2} - Classe Toxicol\u00f3gica: {3} - Cultura: {4} - \u00c9poca Cultura: {5} - Praga: {6} - \u00c9poca Praga: {7}",
                    new Object[]{idRelacao, idProduto, nome, classeToxicologica, nomeComumCultura, epocaCultura, nomeComumPraga, epocaPraga});
        }
    }
}
