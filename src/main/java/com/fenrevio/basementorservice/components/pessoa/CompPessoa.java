/*
 * Supports registering people and addresses. It geocodes an address through ToolGoogleLocations,
 * fills an address from a postal-code lookup, and creates and saves a new person. criarPessoa sets
 * the person fields, builds the address through criarEndereco and the complement through
 * criarComplemento, then saves through ServicePessoaImpl taken from ConfApplicationContext.
 * criarEndereco resolves the city from the IBGE municipality code first and falls back to the same
 * serviceEndereco postal-code lookup that pesquisarEnderecoCep uses.
 */
package com.fenrevio.basementorservice.components.pessoa;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import com.fenrevio.basementor.model.impl.ImplLogradouro;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.google.ExceptionGoogle;
import com.fenrevio.basementorservice.components.proxy.CompProxy;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.endereco.ServiceEnderecoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.googlelocations.ToolGoogleLocations;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleAddress;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleGeographicPosition;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompPessoa {

    @Autowired ServiceEnderecoImpl serviceEndereco;
    @Autowired ServiceCidadeImpl serviceCidadeImpl;

    public GoogleGeographicPosition calcularPosicao(String keyAPIGoogle, Proxy proxyHTTP, String logradouro, String numero, String bairro, String cidade, String sigla) throws ExceptionGoogle {
        // The stored proxy is converted by CompProxy into a network proxy before the call. The key
        // and the address parts are passed on unchanged, and ExceptionGoogle from the tool
        // propagates to the caller.
        return ToolGoogleLocations.getGeographicPosition(keyAPIGoogle, new GoogleAddress(logradouro, numero, bairro, cidade, sigla), CompProxy.getProxyNet(proxyHTTP));
    }

    /**
     * Never returns null: it gives an Endereco filled from the lookup, or an empty Endereco when
     * the lookup returns null. The number is not set in either case.
     */
    public Endereco pesquisarEnderecoCep(String cep, Empresa empresa) throws ExceptionBase {
        ImplLogradouro logradouro = serviceEndereco.getLogroudroByCep(cep, empresa);
        if (TMethods.isNotNull(logradouro)) {
            Endereco e = new Endereco();
            e.setBairro(logradouro.getBairro());
            e.setCep(cep);
            e.setCidade(logradouro.getCidade());
            e.setComplemento(logradouro.getComplemento());
            e.setLogradouro(logradouro.getLogradouro());
            return e;
        }
        return new Endereco();
    }

    public Pessoa criarPessoa(Empresa empresa, String razaoSocial, String cnpj,
                              String logradouro, String bairro, String cep, String complemento, Double latitude, Double longitude, String codIbgeMun, String numero) throws ExceptionBase {
        Pessoa p = new Pessoa();
        // The person starts with ativo set to 0, and criarComplemento copies this same value into
        // the complement.
        p.setAtivo((short) 0);
        p.setDataCadastro(new Date());
        p.setDataInicioRelacionamento(new Date());
        p.setNome(razaoSocial);
        // The corporate name is used for both the name and the trade name.
        p.setNomeFantasia(razaoSocial);
        p.setLatitude(latitude);
        p.setLongitude(longitude);
        p.setEndereco(criarEndereco(empresa, cep, logradouro, bairro, numero, complemento, codIbgeMun));
        p.setComplemento(criarComplemento(cnpj, p.getAtivo()));
        // The result is whatever saveOrUpdate returns, so callers should use the returned object
        // rather than p.
        return ConfApplicationContext.getBean(ServicePessoaImpl.class).saveOrUpdate(p);
    }

    private Endereco criarEndereco(Empresa empresa, String cep, String logradouro, String bairro, String numero, String complemento, String codMunicipio) throws ExceptionBase{
        // A number that TMethods.isStrWithData rejects is replaced by the literal "SN".
        if (!TMethods.isStrWithData(numero)) {
            numero = "SN";
        }

        Endereco e = new Endereco();
        e.setCep(cep);
        e.setLogradouro(logradouro);
        e.setBairro(bairro);
        e.setNumero(numero);
        e.setComplemento(complemento);
        // The code is passed through TString.onlyNumbers before the check, and the city lookup by
        // IBGE code runs only when the filtered value still has data.
        codMunicipio = TString.onlyNumbers(codMunicipio);
        if (TMethods.isStrWithData(codMunicipio)){
            e.setCidade(serviceCidadeImpl.getByCodigoIBGE(codMunicipio));
        }

        // This fallback runs when there was no usable code or the IBGE lookup gave no city. If the
        // postal-code lookup also finds nothing, the address is returned without a city.
        if (e.getCidade() == null) {
            ImplLogradouro logradouroPesq = serviceEndereco.getLogroudroByCep(cep, empresa);
            if(logradouroPesq != null){
                e.setCidade(logradouroPesq.getCidade());
            }
        }

        return e;
    }

    private Complemento criarComplemento(String cnpj, Short ativo) {
        Complemento c = new Complemento();
        c.setAtivo(ativo);
        // The document is first passed through ToolString.refina, and it is this refined value
        // that decides the person type.
        c.setCnpj(ToolString.refina(cnpj));
        c.setTipoPessoa(getPessoaFisicaJuridica(c.getCnpj()));
        return c;
    }

    private Short getPessoaFisicaJuridica(String cnpj) {
        // A value whose trimmed length is exactly 14 gives JURIDICA. Any other length, or null,
        // gives FISICA: for example, 14 characters gives JURIDICA and 11 gives FISICA.
        if ((cnpj != null) && (cnpj.trim().length() == 14)) {
            return EnumConstTipoPessoaComplementar.JURIDICA.getEnumId();
        }
        return EnumConstTipoPessoaComplementar.FISICA.getEnumId();
    }
}
