/*
 * Gets access tokens for the Tray e-commerce integration from the third-party service settings
 * stored for TRAY_ECOMMERCE. The no-argument requestToken loads those settings, then the overload
 * turns them into connection parameters and exchanges the stored code for a token. Each check
 * raises ExceptionValidacaoDados with its own E.TRAY code, so a caller can tell a missing
 * configuration, a missing field, a non-numeric id and an empty token response apart. No token is
 * cached, so each call makes a new request.
 */
package com.fenrevio.basementorservice.service.impl.tray;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsTrayEcommerce;
import com.fenrevio.basementor.constants.enums.tray.EnumConstKeysTrayECommerce;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementorclientwebservices.tray.WebTrayEcommerce;
import com.fenrevio.basementorclientwebservices.tray.model.token.DTOTrayRequestToken;
import com.fenrevio.basementorclientwebservices.tray.model.token.TrayToken;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperConfigServicosTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import org.springframework.stereotype.Service;

@Service
public class ServiceTrayImpl extends ServiceGenericImpl {

    private final ServiceConfigServicosTerceirosImpl serviceConfigServicosTerceiros;
    private final HelperConfigServicosTerceiros helperConfigServicosTerceiros;

    public ServiceTrayImpl(ServiceConfigServicosTerceirosImpl serviceConfigServicosTerceiros,
                           HelperConfigServicosTerceiros helperConfigServicosTerceiros) {
        this.serviceConfigServicosTerceiros = serviceConfigServicosTerceiros;
        this.helperConfigServicosTerceiros = helperConfigServicosTerceiros;
    }

    /**
     * Accepts settings from the caller, so a configuration that is not yet stored can be tested.
     * Null settings give the same E.TRAY.000007 error as a missing stored configuration.
     */
    public TrayToken requestToken(ConfigServicosTerceiros configTray) throws ExceptionValidacaoDados, ExceptionIO {
        if (TMethods.isNull(configTray)) {
            throw new ExceptionValidacaoDados("E.TRAY.000007");
        }

        final WebTrayEcommerce.Parametros parametros = getParametros(configTray);
        final TrayToken token = getToken(parametros);

        // A null token means the Tray call returned no usable token, as opposed to an I/O failure,
        // which surfaces as ExceptionIO.
        if (TMethods.isNull(token)) {
            throw new ExceptionValidacaoDados("E.TRAY.000008");
        }
        return token;
    }

    public TrayToken requestToken() throws ExceptionValidacaoDados, ExceptionIO {
        return requestToken(getConfiguracaoTray());
    }

    public ConfigServicosTerceiros getConfiguracaoTray() throws ExceptionValidacaoDados {
        ConfigServicosTerceiros configTray = serviceConfigServicosTerceiros.get(EnumConstConfigServicosTerceiros.TRAY_ECOMMERCE);
        if (TMethods.isNull(configTray)) {
            throw new ExceptionValidacaoDados("E.TRAY.000007");
        }
        return configTray;
    }

    /**
     * The helper builds a key-value view of the settings on each call, here four times, so the
     * four fields are read from separate views of the same configuration.
     */
    public WebTrayEcommerce.Parametros getParametros(ConfigServicosTerceiros config) throws ExceptionValidacaoDados {
        final String code = helperConfigServicosTerceiros.build(config).getValue(ConstantsTrayEcommerce.CODE.getChave());
        final String baseUrl = helperConfigServicosTerceiros.build(config).getValue(ConstantsTrayEcommerce.URL_CANAL_DE_VENDA.getChave());
        final String idEmpresa = helperConfigServicosTerceiros.build(config).getValue(ConstantsTrayEcommerce.ID_EMPRESA.getChave());
        final String idTabelaBase = helperConfigServicosTerceiros.build(config).getValue(ConstantsTrayEcommerce.ID_TABELA_PRODUTO_BASE.getChave());

        // Checks run in a fixed order, code, URL, company id and then base table id, so only the
        // first missing or invalid field is reported.
        if (!TMethods.isStrWithData(code)) {
            throw new ExceptionValidacaoDados("E.TRAY.000003");
        }
        if (!TMethods.isStrWithData(baseUrl)) {
            throw new ExceptionValidacaoDados("E.TRAY.000004");
        }
        // The company id must parse as a long, so a value such as "12a" fails with E.TRAY.000005
        // instead of failing later in Long.valueOf.
        if (!TMethods.isStrWithData(idEmpresa) || !ToolString.isALongNumber(idEmpresa)) {
            throw new ExceptionValidacaoDados("E.TRAY.000005");
        }
        if (!TMethods.isStrWithData(idTabelaBase) || !ToolString.isALongNumber(idTabelaBase)) {
            throw new ExceptionValidacaoDados("E.TRAY.000006");
        }
        return new WebTrayEcommerce.Parametros(baseUrl, code, Long.valueOf(idEmpresa), Long.valueOf(idTabelaBase));
    }

    /**
     * Builds the token request from the stored code and the consumer credentials held in
     * EnumConstKeysTrayECommerce, and uses a fresh WebTrayEcommerce client for each request.
     */
    private TrayToken getToken(WebTrayEcommerce.Parametros parametros) throws ExceptionIO, ExceptionValidacaoDados {
        DTOTrayRequestToken dto = new DTOTrayRequestToken();
        dto.setCode(parametros.getCodigo());
        dto.setConsumerKey(EnumConstKeysTrayECommerce.CONSUMER_KEY.getValue());
        dto.setConsumerSecret(EnumConstKeysTrayECommerce.CONSUMER_SECRET.getValue());
        return new WebTrayEcommerce().requestToken(parametros, dto);
    }
}
