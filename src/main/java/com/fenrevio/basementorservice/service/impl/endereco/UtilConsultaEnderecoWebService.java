/*
 * Fetches address data for a CEP from an external web service and turns it into an ImplLogradouro
 * with a persisted Cidade. callWebService reads the provider code from the system options and the
 * HTTP proxy set for the company, then queries the chosen provider. getLogradouroByCep maps the
 * returned DTO, upper-casing its text fields and stripping XML special characters from street and
 * district. The city is matched by full IBGE code, and a missing one is created and saved, so a
 * lookup can write to the city table.
 */
package com.fenrevio.basementorservice.service.impl.endereco;

import com.fenrevio.basementor.constants.enums.opcoessistema.EnumConstOpSistemaOp;
import com.fenrevio.basementor.constants.enums.proxy.EnumConstTipoProxy;
import com.fenrevio.basementor.model.impl.ImplLogradouro;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementorclientwebservices.viacep.WEBConsultaEnderecoImpl;
import com.fenrevio.basementorclientwebservices.viacep.constants.EnumConstProvedorConsEndereco;
import com.fenrevio.basementorclientwebservices.viacep.model.DTOConsultaEndereco;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.proxy.CompProxy;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoessistema.HelperOpcoesSistema;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFederativa;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;

class UtilConsultaEnderecoWebService {

    private final ServiceCidadeImpl serviceCidade;
    private final ServiceUnidadeFederativa serviceUnidadeFederativa;
    private final HelperOpcoesSistema helperOpcoesSistema;
    private final InterfaceStaticObjects sharedData;

    public UtilConsultaEnderecoWebService(ServiceCidadeImpl serviceCidade, ServiceUnidadeFederativa serviceUnidadeFederativa,
            HelperOpcoesSistema helperOpcoesSistema, InterfaceStaticObjects sharedData) {
        this.serviceCidade = serviceCidade;
        this.serviceUnidadeFederativa = serviceUnidadeFederativa;
        this.sharedData = sharedData;
        this.helperOpcoesSistema = helperOpcoesSistema;
    }

    public Cidade getCidadeByCep(String cep, OpcoesSistema opcoes) throws ExceptionBase {
        ImplLogradouro logradouro = getLogradouroByCep(cep, null, opcoes);
        if (TMethods.isNotNull(logradouro)) {
            return logradouro.getCidade();
        }
        return null;
    }

    /**
     * The provider option is read as a Short and mapped to a provider enum. The proxy is looked up
     * for the given company, which is null when called from getCidadeByCep, and is converted to
     * the download tool's proxy form before the request.
     */
    private DTOConsultaEndereco callWebService(String cep, Empresa empresa, OpcoesSistema opcoesSistema) throws ExceptionBase {
        Short provedor = CompOpcoes.getOption(
                helperOpcoesSistema.build(opcoesSistema).getItens(),
                EnumConstOpSistemaOp.PROVEDOR_CONSULTA_ENDERECOS, Short.class);
        Proxy proxy = sharedData.getProxy(empresa, EnumConstTipoProxy.NAVEGACAO_HTTP);
        ToolDownloadWeb.InternalProxy pr = CompProxy.getProxy(proxy);
        return new WEBConsultaEnderecoImpl().getEndereco(
                EnumConstProvedorConsEndereco.get(provedor),
                cep, pr);
    }

    public ImplLogradouro getLogradouroByCep(String cep, Empresa empresa, OpcoesSistema opcoes) throws ExceptionBase {
        DTOConsultaEndereco end = callWebService(cep, empresa, opcoes);
        // A response with no UF counts as not found and yields null, and no city lookup or save
        // happens.
        if ((end != null) && (end.getUf() != null)) {
            String logradouro = end.getLogradouro();
            String complemento = end.getComplemento();
            String bairro = end.getBairro();
            String localidade = end.getLocalidade();
            String uf = end.getUf();
            String ibge = end.getIbge();
            Cidade cidade = getCidade(uf, ibge, localidade);

            // Text fields are set only when present, and they are upper-cased. The CEP is stored
            // as passed in, not as returned by the provider. The complemento is upper-cased but
            // does not go through the XML character cleanup below.
            ImplLogradouro log = new ImplLogradouro();
            if (bairro != null) {
                log.setBairro(bairro.toUpperCase());
            }
            log.setCep(cep);
            log.setCidade(cidade);
            if (logradouro != null) {
                log.setLogradouro(logradouro.toUpperCase());
            }
            if (complemento != null) {
                log.setComplemento(complemento.toUpperCase());
            }
            log.setLogradouro(ToolString.clearSpecialCharacXML(log.getLogradouro()));
            log.setBairro(ToolString.clearSpecialCharacXML(log.getBairro()));
            return log;
        }
        return null;
    }

    /**
     * Looks up the city by the full IBGE code from the response. If none exists, it saves a new
     * city with that code in both IBGE fields, the current date, the cleaned locality name and the
     * state found by its abbreviation, and returns the saved instance.
     */
    private Cidade getCidade(String uf, String ibge, String localidade) {
        Cidade cidade = serviceCidade.getByCodigoIBGECompleto(ibge);
        if (cidade == null) {
            cidade = new Cidade();
            cidade.setCodIbge(ibge);
            cidade.setCodIbgeCompleto(ibge);
            cidade.setDataCadastro(new Date());
            cidade.setDescricao(ToolString.clearSpecialCharacXML(localidade));
            cidade.setUf(serviceUnidadeFederativa.getBySigla(uf));
            cidade = serviceCidade.saveOrUpdate(cidade);
        }
        return cidade;
    }

}
