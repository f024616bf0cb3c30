/*
 * Builds unsaved UnidadeFatCliente objects for a client. A default unit points at the given Pessoa
 * itself. A non-default unit gets a new secondary Pessoa that copies only the name and the CNPJ.
 * The Cliente overloads also copy the category from the client's Faturamento, so the client needs
 * both Pessoa and Faturamento set.
 */
package com.fenrevio.basementorservice.components.cliente;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CompCliente {

    public UnidadeFatCliente criarUnidadeFatPadrao(Pessoa p) {
        UnidadeFatCliente vo = new UnidadeFatCliente();
        vo.setPessoa(p);
        // A default unit is flagged 1 and is not used as the delivery address (0).
        vo.setUnidadeFatPadrao((short) 1);
        vo.setUsarComoEnderecoEnt((short) 0);
        return vo;
    }

    public UnidadeFatCliente criarUnidadeFatPadrao(Cliente c) {
        Pessoa p = c.getPessoa();
        UnidadeFatCliente vo = criarUnidadeFatPadrao(p);
        vo.setCategoriaPessoa(c.getFaturamento().getCategoriaPessoa());
        return vo;
    }

    public UnidadeFatCliente criarUnidadeFat(Cliente c) {
        Pessoa p = c.getPessoa();
        UnidadeFatCliente vo = new UnidadeFatCliente();
        vo.setUnidadeFatPadrao((short) 0);
        // A new Pessoa, so the unit does not share the client's own. It is dated now and left with
        // an empty Endereco.
        Pessoa pu = new Pessoa();
        pu.setNome(p.getNome());
        pu.setDataInicioRelacionamento(new Date());
        pu.setTipoPessoa(EnumConstTipoPessoa.PESSOA_SECUNDARIA.value);
        vo.setPessoa(pu);
        Endereco end = new Endereco();
        pu.setEndereco(end);
        Complemento comp = new Complemento();
        comp.setCnpj(p.getComplemento().getCnpj());
        pu.setComplemento(comp);
        vo.setCategoriaPessoa(c.getFaturamento().getCategoriaPessoa());
        return vo;
    }

}
