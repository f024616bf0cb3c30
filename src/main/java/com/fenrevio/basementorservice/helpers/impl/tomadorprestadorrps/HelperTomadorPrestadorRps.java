/*
 * Builds a new service taker/provider record from a person, a company, a category and a
 * classification, with one default billing unit derived from the person's data. The build and get
 * pair only stores and returns a record and is not used by the creation methods.
 */
package com.fenrevio.basementorservice.helpers.impl.tomadorprestadorrps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperTomadorPrestadorRps implements AbstractHelper<TomadorPrestadorRps> {

    /**
     * Set by build and returned by get; held on the bean instance itself.
     */
    private TomadorPrestadorRps tomadorPrestadorRps;

    @Override
    public TomadorPrestadorRps get() {
        return tomadorPrestadorRps;
    }

    @Override
    public HelperTomadorPrestadorRps build(TomadorPrestadorRps object) {
        this.tomadorPrestadorRps = object;
        return this;
    }

    /**
     * Stamps the current date, sets the ISS type code to 2 and the active flag to SIM, then
     * attaches the default billing unit, which needs the person to be set on the record first.
     */
    public TomadorPrestadorRps criarTomadorPrestadorRps(Pessoa pessoa, Empresa empresa, CategoriaPessoa categoriaPessoa, ClassificacaoClientes classificacaoClientes) {
        TomadorPrestadorRps t = new TomadorPrestadorRps();
        t.setPessoa(pessoa);
        t.setDataCadastro(new Date());
        t.setEmpresa(empresa);
        t.setTipoIss((short) 2);
        t.setCategoriaPessoa(categoriaPessoa);
        t.setClassificacaoPessoa(classificacaoClientes);
        t.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
        t.getUnidadesFat().add(criarUnidadeFatPadrao(t));
        return t;
    }

    /**
     * Takes the state registration from the person's complement, the description from the person's
     * name and a copy of the person's address; the person, its complement and its address must all
     * be non-null.
     */
    public UnidadeFatTomPrestRPS criarUnidadeFatPadrao(TomadorPrestadorRps tomadorPrestadorRps) {
        UnidadeFatTomPrestRPS u = new UnidadeFatTomPrestRPS();
        u.setTomadorPrestadorRPS(tomadorPrestadorRps);
        u.setInscricaoEstadual(tomadorPrestadorRps.getPessoa().getComplemento().getInscEst());
        u.setDescricao(tomadorPrestadorRps.getPessoa().getNome());
        u.setEndereco(criarEndereco(tomadorPrestadorRps.getPessoa().getEndereco()));
        return u;
    }

    /**
     * Copies the address fields into a new instance so the billing unit does not share the
     * person's address object; any field not listed here stays unset.
     */
    private Endereco criarEndereco(Endereco endereco) {
        Endereco e = new Endereco();
        e.setBairro(endereco.getBairro());
        e.setCep(endereco.getCep());
        e.setCidade(endereco.getCidade());
        e.setComplemento(endereco.getComplemento());
        e.setLogradouro(endereco.getLogradouro());
        e.setNumero(endereco.getNumero());
        e.setObservacao(endereco.getObservacao());
        e.setReferencia(endereco.getReferencia());
        return e;
    }
}
