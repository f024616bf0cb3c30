/*
 * Syncs the crop catalogue from the Web Receita agronomic-prescription service and lists the crops
 * linked to a product. It picks the v1 or v2 web client by the version string in the service
 * configuration. Catalogue sync maps each remote crop onto a local Cultura: it reuses the record
 * found by sync code and provider, or creates a new one, and returns the list without saving it.
 * Product lookups map remote rows into TempCulturas holders. Both public methods throw
 * ExceptionValidacaoDados with code E.ERP.0094.101 when the version is neither "v1" nor "v2".
 */
package com.fenrevio.basementorservice.integracoesterceiros.webreceita.culturas;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Cultura;
import com.fenrevio.basementorclientwebservices.webreceita.model.RecAgroCulturasRes;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.WebReceitaCultura;
import com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model.DTOConsultaCulturaProdResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model.DTOCulturaResult;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.WebReceitaRelacaoV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelCulturaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.cultura.WebReceitaCulturasV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.cultura.model.DTOCulturaResultV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperWebReceitaAgronomica;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.WebReceitaCliBase;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.auxmodel.TempCulturas;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.cultura.ServiceCulturaImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CliWebReceitaCulturasImpl extends WebReceitaCliBase {

    /**
     * Looks up existing crops by sync code, so a sync updates them instead of adding duplicates.
     */
    @Autowired
    private ServiceCulturaImpl serviceCultura;
    /**
     * Source of the stored third-party configuration that consultaCultura reads.
     */
    @Autowired
    private ServiceConfigServicosTerceirosImpl serviceConfig;

    /**
     * Returns one Cultura per remote crop, in the order the web client gives them. Existing
     * records come back with their names overwritten; new ones carry the current date and the Web
     * Receita provider code.
     */
    public List<Cultura> sincronizarCulturas() throws ExceptionValidacaoDados, ExceptionIO {
        WebReceitaConfig webConfig = getConf();
        List<Cultura> ret = new LinkedList<>();
        // A string switch on a null version throws NullPointerException before default is reached,
        // and only the exact lowercase values "v1" and "v2" are accepted.
        switch (webConfig.getVersao()) {
            case "v1":
                consultaCulturasV1(webConfig, ret);
                break;
            case "v2":
                consultaCulturasV2(webConfig, ret);
                break;
            default:
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
        return ret;
    }

    /**
     * Lists the crops related to one product id and maps them to TempCulturas rather than Cultura
     * entities. Unlike sincronizarCulturas, it reads the configuration itself and fails with
     * E.ERP.0094.100 when no Web Receita record is stored.
     */
    public List<TempCulturas> consultaCultura(String idProduto) throws ExceptionValidacaoDados, ExceptionIO {
        ConfigServicosTerceiros config = serviceConfig.get(EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA);
        if (config == null) {
            throw new ExceptionValidacaoDados("E.ERP.0094.100", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
        // The helper turns the stored record into the client configuration whose version chooses
        // the branch below.
        WebReceitaConfig webConfig = Context.get(HelperWebReceitaAgronomica.class).build(config).getConfigWebReceita();
        List<TempCulturas> culturas = new LinkedList<>();
        switch (webConfig.getVersao()) {
            case "v1":
                return consultaRelacaoCultura(Context.get(HelperWebReceitaAgronomica.class).build(config).getConfigWebReceita(), idProduto);
            case "v2":
                return consultaRelacaoCulturasV2(webConfig, idProduto);
            default:
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
    }

    /**
     * A null or empty product id is rejected with E.ERP.0094.108 before any remote call. Otherwise
     * each remote crop is copied field by field, keeping its id as the string the service gives.
     */
    private List<TempCulturas> consultaRelacaoCultura(WebReceitaConfig config, String idProduto) throws ExceptionValidacaoDados, ExceptionIO {
        if (!ToolMethods.isStrWithData(idProduto)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.108", new Object[]{"Produto informado nao foi sincronizado"});
        }
        WebReceitaCultura webService = new WebReceitaCultura();
        List<DTOConsultaCulturaProdResult.Cultura> relacoes = webService.getCulturas(config, idProduto);
        List<TempCulturas> culturas = new LinkedList<>();
        for (DTOConsultaCulturaProdResult.Cultura r : relacoes) {
            TempCulturas t = new TempCulturas();
            t.setIdCultura(r.getIdCultura());
            t.setNomeCientifico(r.getNomeCientifico());
            t.setNomeComum(r.getNomeComum());
            culturas.add(t);
        }
        return culturas;
    }
    /**
     * Same guard and same output shape as the v1 path, but the service returns a wrapper whose
     * results list holds relation rows.
     */
    private List<TempCulturas> consultaRelacaoCulturasV2(WebReceitaConfig config, String idProduto) throws ExceptionValidacaoDados, ExceptionIO {
        if (!ToolMethods.isStrWithData(idProduto)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.108", new Object[]{"Produto informado nao foi sincronizado"});
        }
        WebReceitaRelacaoV2 webService = new WebReceitaRelacaoV2();
        DTOConsultaRelCulturaV2 relacoes =  webService.getCulturas(config, idProduto);
        List<TempCulturas> culturas = new LinkedList<>();
        // In v2 the crop id and both names come from the nested cultura object, not from the
        // relation.
        for (DTOConsultaRelCulturaV2.Results r : relacoes.getResults()) {
            TempCulturas t = new TempCulturas();
            // The numeric id becomes text, e.g. 7 becomes "7", so v1 and v2 results fill the same
            // string id field.
            t.setIdCultura(String.valueOf(r.getCultura().getId()));
            t.setNomeCientifico(r.getCultura().getNomeCientifico());
            t.setNomeComum(r.getCultura().getNome());
            culturas.add(t);
        }
        return culturas;
    }

    /**
     * Fails with E.ERP.0094.107 unless the response status equals SUCESSO, so nothing is added to
     * ret on failure. The message embeds the whole response as JSON and "ND" for the request side.
     */
    private void consultaCulturasV1(WebReceitaConfig webConfig, List<Cultura> ret) throws ExceptionValidacaoDados, ExceptionIO {
        DTOCulturaResult res = new WebReceitaCultura().getCulturas(webConfig);
        if (!ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.107", new Object[]{"Retorno: "+ToolJson.toJson(res)+"Enviado: "+"ND"});
        }
        // An unchecked cast through List<?> lets the crop list be iterated as RecAgroCulturasRes.
        List<RecAgroCulturasRes> resV1 = (List<RecAgroCulturasRes>) ((List<?>) res.getCultura());
        for (RecAgroCulturasRes cult : resV1) {
            // The upsert key is the remote id as text plus the Web Receita provider. For remote id
            // 42 the lookup uses sync code "42"; a match keeps its own registration date and
            // provider while its names are refreshed below.
            Cultura cultura = serviceCultura.getByCodSincronizacao(cult.getIdCultura().toString(), EnumConstProvedorRecAgro.WEB_RECEITA);
            if (cultura == null) {
                cultura = new Cultura();
                cultura.setDataCadastro(new Date());
                cultura.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
            }
            // This is set on both branches, so a new record gets the same sync code the lookup
            // used.
            cultura.setCodSincronizacao(String.valueOf(cult.getIdCultura()));
            cultura.setNome(cult.getNomeComum());
            cultura.setNomeCientifico(cult.getNomeCientifico());
            ret.add(cultura);
        }
    }

    /**
     * No status check is made on the v2 response; each element goes through the same
     * lookup-or-create and field copy as in v1.
     */
    private void consultaCulturasV2(WebReceitaConfig webConfig, List<Cultura> ret) throws ExceptionIO, ExceptionValidacaoDados {
        List<DTOCulturaResultV2> resV2 = new WebReceitaCulturasV2().getCulturas(webConfig);
        // The v2 list is read through the RecAgroCulturasRes accessors by an unchecked cast
        // through List<?>.
        for (RecAgroCulturasRes cult : (List<RecAgroCulturasRes>) ((List<?>) resV2)) {
            Cultura cultura = serviceCultura.getByCodSincronizacao(cult.getIdCultura().toString(), EnumConstProvedorRecAgro.WEB_RECEITA);
            if (cultura == null) {
                cultura = new Cultura();
                cultura.setDataCadastro(new Date());
                cultura.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
            }
            cultura.setCodSincronizacao(String.valueOf(cult.getIdCultura()));
            cultura.setNome(cult.getNomeComum());
            cultura.setNomeCientifico(cult.getNomeCientifico());
            ret.add(cultura);
        }
    }
}
