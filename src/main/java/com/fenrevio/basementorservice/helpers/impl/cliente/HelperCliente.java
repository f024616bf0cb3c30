/*
 * Builds client records in memory: a new Cliente with empty billing, financial and ledger parts
 * plus a default billing unit, and extra billing units for an existing client. Default units reuse
 * the client's own Pessoa and copy its billing category, while secondary units get a new Pessoa.
 * Nothing here persists data. build and get only store and return a client on the instance.
 */
package com.fenrevio.basementorservice.helpers.impl.cliente;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.ClienteFichaFinanceira;
import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperCliente implements AbstractHelper<Cliente> {

    /**
     * Set by build and read by get; as a field of a Spring component, it is shared by every caller
     * of the same bean.
     */
    private Cliente cliente;

    @Override
    public HelperCliente build(Cliente cliente) {
        this.cliente = cliente;
        return this;
    }

    @Override
    public Cliente get() {
        return cliente;
    }

    public UnidadeFatCliente criarUnidadeFatPadrao(Pessoa p) {
        UnidadeFatCliente vo = new UnidadeFatCliente();
        vo.setPessoa(p);
        // 1 marks the unit as the default one and 0 turns off its use as delivery address;
        // criarUnidadeFat sets 0 for a non-default unit.
        vo.setUnidadeFatPadrao((short) 1);
        vo.setUsarComoEnderecoEnt((short) 0);
        return vo;
    }

    public UnidadeFatCliente criarUnidadeFatPadrao(Cliente c) {
        Pessoa p = c.getPessoa();
        UnidadeFatCliente vo = criarUnidadeFatPadrao(p);
        vo.setCategoriaPessoa(c.getFaturamento().getCategoriaPessoa());
        vo.setCliente(c);
        return vo;
    }

    public UnidadeFatCliente criarAddUnidadeFatPadrao(Cliente c) {
        // Returns an existing unit whose person equals the client's person, so repeated calls add
        // at most one default unit.
        Optional<UnidadeFatCliente> found = c.getUnidadeFatClientes().stream().filter(i -> ToolMethods.isEquals(i.getPessoa(), c.getPessoa())).findFirst();
        if (found.isPresent()) {
            return found.get();
        }
        UnidadeFatCliente vo = criarUnidadeFatPadrao(c);
        c.getUnidadeFatClientes().add(vo);
        return vo;
    }

    public UnidadeFatCliente criarUnidadeFat(Cliente c) {
        Pessoa p = c.getPessoa();
        UnidadeFatCliente vo = new UnidadeFatCliente();
        vo.setUnidadeFatPadrao((short) 0);

        // The secondary unit gets its own Pessoa, typed as secondary, with the client's name,
        // today's start date, an empty address and the client's CNPJ.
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
        vo.setCliente(c);

        return vo;
    }


    public Cliente criarCliente(Pessoa p, Empresa empresa) {
        Cliente f = new Cliente();
        f.setDataCadastro(new Date());
        f.setEmpresa(empresa);
        f.setPessoa(p);
        f.setFaturamento(new ClienteFaturamento());
        f.setFinanceiro(new ClienteFinanceiro());
        f.setFichaFinanceira(new ClienteFichaFinanceira());
        // Faturamento must be set before this call, since criarUnidadeFatPadrao reads its
        // category.
        UnidadeFatCliente unidade = this.criarUnidadeFatPadrao(f);
        f.setUnidadeFatClientes(TMethods.toList(unidade));
        return f;
    }

}
