/*
 * Gets distances and geographic coordinates for addresses through ToolGoogleLocations. Each call
 * resolves an HTTP navigation proxy for the given company from the shared InterfaceStaticObjects.
 * It also reads the Google Maps API key from the GOOGLE_API third-party service configuration.
 * Addresses are sent as street, number, district, city description and state abbreviation. The
 * single-address overloads use the Endereco stored by build, so build must be called before them.
 */
package com.fenrevio.basementorservice.helpers.impl.endereco;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsGoogleAPI;
import com.fenrevio.basementor.constants.enums.proxy.EnumConstTipoProxy;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.components.proxy.CompProxy;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperConfigServicosTerceiros;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.googlelocations.ToolGoogleLocations;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleAddress;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleGeographicPosition;
import com.fenrevio.basementortools.tools.string.ToolString;

import org.springframework.stereotype.Component;

@Component
public class HelperEndereco implements AbstractHelper<Endereco> {

    private Endereco endereco;
    /**
     * Supplied by the constructor and used only to look up the proxy for each company.
     */
    InterfaceStaticObjects sharedData;

    public HelperEndereco(InterfaceStaticObjects sharedData) {
        this.sharedData = sharedData;
    }

    @Override
    public Endereco get() {
        return endereco;
    }

    @Override
    public HelperEndereco build(Endereco object) {
        this.endereco = object;
        return this;
    }

    public double getDistancia(Empresa emp, Endereco endDest) throws ExceptionBase {
        // The origin is the address stored by build; if build was never called, it is null and the
        // result is 0.
        return getDistancia(emp, endereco, endDest);
    }

    public double getDistancia(Empresa emp, Endereco endOrig, Endereco endDest) throws ExceptionBase {
        // Either address being null returns 0 without any remote call; a non-null address must
        // have a city with a state, since both are dereferenced.
        if (endOrig != null && endDest != null) {
            Proxy proxy = sharedData.getProxy(emp, EnumConstTipoProxy.NAVEGACAO_HTTP);
            // Uses getOrThrow, so a missing Google configuration fails here, whereas
            // getPontosGeograficos returns null in that case.
            ConfigServicosTerceiros configServicosTerceiros = Context.get(ServiceConfigServicosTerceirosImpl.class).getOrThrow(EnumConstConfigServicosTerceiros.GOOGLE_API);
            String api = Context.get(HelperConfigServicosTerceiros.class).build(configServicosTerceiros).getValue(ConstantsGoogleAPI.API_GOOGLE_MAPS.getChave());

            return ToolGoogleLocations.getDistance(api, new GoogleAddress(endOrig.getLogradouro(), endOrig.getNumero(), endOrig.getBairro(), endOrig.getCidade().getDescricao(), endOrig.getCidade().getUf().getSigla())
                    , new GoogleAddress(endDest.getLogradouro(), endDest.getNumero(), endDest.getBairro(), endDest.getCidade().getDescricao(), endDest.getCidade().getUf().getSigla())
                    , CompProxy.getProxyNet(proxy));
        }
        return 0;
    }

    public GoogleGeographicPosition getPontosGeograficos(Empresa emp) throws ExceptionBase {
        return getPontosGeograficos(emp, endereco);
    }

    public GoogleGeographicPosition getPontosGeograficos(Empresa emp, Endereco end) throws ExceptionBase {
        // A null address or a missing Google configuration gives null instead of an exception.
        if (end == null) {
            return null;
        }

        ConfigServicosTerceiros configServicosTerceiros = Context.get(ServiceConfigServicosTerceirosImpl.class).get(EnumConstConfigServicosTerceiros.GOOGLE_API);
        if (configServicosTerceiros == null) {
            return null;
        }
        String api = Context.get(HelperConfigServicosTerceiros.class).build(configServicosTerceiros).getValue(ConstantsGoogleAPI.API_GOOGLE_MAPS.getChave());

        Proxy proxy = sharedData.getProxy(emp, EnumConstTipoProxy.NAVEGACAO_HTTP);
        return ToolGoogleLocations.getGeographicPosition(api, new GoogleAddress(end.getLogradouro(), end.getNumero(), end.getBairro(), end.getCidade().getDescricao(), end.getCidade().getUf().getSigla()), CompProxy.getProxyNet(proxy));
    }

    /**
     * Normalizes a postal code. After padding to 8 with completaZerosDireita, a code not ending in
     * "000" is cut to its first five characters and padded again; one already ending in "000"
     * skips the cut. For example, "88010123" is cut to "88010" before the second padding call.
     * Null input returns null.
     */
    public String getCepPrincipal(String cep) {
        if (cep == null) {
            return null;
        }
        cep = ToolString.completaZerosDireita(cep, 8);
        if (!cep.endsWith("000")) {
            cep = cep.substring(0, 5);
        }
        cep = ToolString.completaZerosDireita(cep, 8);
        return cep;
    }

}
