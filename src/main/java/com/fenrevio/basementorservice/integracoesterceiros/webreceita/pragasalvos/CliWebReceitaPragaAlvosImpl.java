/*
 * Syncs the pest and target catalogue from the Web Receita service into local PragaAlvo records.
 * It picks the v1 or v2 client by the configured version and throws E.ERP.0094.101 for any other
 * value. Each remote target is matched to an existing record by its id as a sync code plus the Web
 * Receita provider, or created with the current date. Its names are then overwritten, and the
 * filled list is returned without being saved. A separate method returns the raw v1 response.
 */
package com.fenrevio.basementorservice.integracoesterceiros.webreceita.pragasalvos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.PragaAlvo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.pragasalvos.WebReceitaPragasAlvos;
import com.fenrevio.basementorclientwebservices.webreceita.v1.pragasalvos.model.DTOPragaAlvo;
import com.fenrevio.basementorclientwebservices.webreceita.v2.alvos.WebReceitaPragasAlvosV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.alvos.model.DTOPragaAlvoV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.WebReceitaCliBase;
import com.fenrevio.basementorservice.service.impl.pragaalvo.ServicePragaAlvoImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CliWebReceitaPragaAlvosImpl extends WebReceitaCliBase {

    /**
     * Finds targets already stored, by sync code and provider.
     */
    @Autowired
    private ServicePragaAlvoImpl service;

    /**
     * ret starts empty and is filled by the helper for the configured version. A null version
     * makes the string switch throw NullPointerException.
     */
    public List<PragaAlvo> sincronizarPragasAlvos() throws
            ExceptionValidacaoDados, ExceptionIO {
        WebReceitaConfig webConfig = getConf();
        List<PragaAlvo> ret = new LinkedList<>();
        switch (webConfig.getVersao()) {
            case "v1":
                consultaPragasAlvosV1(webConfig, ret);
                break;
            case "v2":
                consultaPragasAlvosV2(webConfig, ret);
                break;
            default:
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
        return ret;
    }

    /**
     * Calls the v1 client with the given configuration and returns its response unchanged, without
     * the status check or the mapping that sincronizarPragasAlvos does.
     */
    public DTOPragaAlvo sincronizarPragasDTO(WebReceitaConfig config) throws
            ExceptionValidacaoDados, ExceptionIO {
        WebReceitaPragasAlvos webService = new WebReceitaPragasAlvos();
        return webService.getPragasAlvos(config);
    }

    private void consultaPragasAlvosV1(WebReceitaConfig webConfig, List<PragaAlvo> ret) throws ExceptionValidacaoDados, ExceptionIO {
        DTOPragaAlvo res = new WebReceitaPragasAlvos().getPragasAlvos(webConfig);
        // Any status other than SUCESSO aborts with E.ERP.0094.107, carrying the response as JSON,
        // before any target is added.
        if (!ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.107", new Object[]{"Retorno: " + ToolJson.toJson(res) + "Enviado: " + "ND"});
        }
        for (DTOPragaAlvo.PragaAlvo cult : res.getAlvo()) {
            // For remote id 15 the lookup uses sync code "15". A found record keeps its
            // registration date and provider code; only its sync code and names change.
            PragaAlvo pragaAlvo = service.getByCodSincronizacao(cult.getIdAlvo().toString(), EnumConstProvedorRecAgro.WEB_RECEITA);
            if (pragaAlvo == null) {
                pragaAlvo = new PragaAlvo();
                pragaAlvo.setDataCadastro(new Date());
                pragaAlvo.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
            }
            pragaAlvo.setCodSincronizacao(String.valueOf(cult.getIdAlvo()));
            pragaAlvo.setNome(cult.getNomeComum());
            pragaAlvo.setNomeCientifico(cult.getNomeCientifico());
            ret.add(pragaAlvo);
        }
    }

    /**
     * v2 returns a plain list with no status field, so no check comes before the same
     * lookup-or-create mapping used for v1.
     */
    private void consultaPragasAlvosV2(WebReceitaConfig webConfig, List<PragaAlvo> ret) throws ExceptionIO, ExceptionValidacaoDados {
        List<DTOPragaAlvoV2> pragasAlvos = new WebReceitaPragasAlvosV2().getPragasAlvos(webConfig);
        for (DTOPragaAlvoV2 cult : pragasAlvos) {
            PragaAlvo pragaAlvo = service.getByCodSincronizacao(cult.getIdAlvo().toString(), EnumConstProvedorRecAgro.WEB_RECEITA);
            if (pragaAlvo == null) {
                pragaAlvo = new PragaAlvo();
                pragaAlvo.setDataCadastro(new Date());
                pragaAlvo.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
            }
            pragaAlvo.setCodSincronizacao(String.valueOf(cult.getIdAlvo()));
            pragaAlvo.setNome(cult.getNomeComum());
            pragaAlvo.setNomeCientifico(cult.getNomeCientifico());
            ret.add(pragaAlvo);
        }
    }
}
