/*
 * Creates supplier (Fornecedor) records and their billing units (UnidadeFatFornecedor) from a
 * person and a company. criarFornecedor fills a new supplier and gives it exactly one default
 * billing unit that points back to it; the other factory methods build looser units for callers
 * that attach them later. The bean holds one supplier set by build and read by get, and
 * criarUnidadeFatPes links its new unit to that held supplier, so build should come first.
 */
package com.fenrevio.basementorservice.helpers.impl.fornecedor;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperFornecedor implements AbstractHelper<Fornecedor> {

    Fornecedor fornecedor;

    @Override
    public Fornecedor get() {
        return fornecedor;
    }

    @Override
    public HelperFornecedor build(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
        return this;
    }

    /**
     * Unlike the Pessoa overload, this copies both person and category from f, links the unit back
     * to f and flags it as the default (SIM).
     */
    public UnidadeFatFornecedor criarUnidadeFatPadrao(Fornecedor f) {
        UnidadeFatFornecedor vo = new UnidadeFatFornecedor();
        vo.setPessoa(f.getPessoa());
        vo.setCategoriaPessoa(f.getCategoriaPessoa());
        vo.setFornecedor(f);
        vo.setUnidadeFatPadrao(EnumConstantsMentorSimNao.SIM.getValue());
        return vo;
    }

    /**
     * The resulting unit has only the person and the default flag, with no supplier or category
     * attached.
     */
    public UnidadeFatFornecedor criarUnidadeFatPadrao(Pessoa p) {
        UnidadeFatFornecedor vo = criarUnidadeFat(p);
        vo.setUnidadeFatPadrao(EnumConstantsMentorSimNao.SIM.getValue());
        return vo;
    }

    public UnidadeFatFornecedor criarUnidadeFat(Pessoa p) {
        UnidadeFatFornecedor vo = new UnidadeFatFornecedor();
        vo.setPessoa(p);
        return vo;
    }

    /**
     * A null supplier yields null instead of failing; the unit gets person and category but no
     * supplier link and no default flag.
     */
    public UnidadeFatFornecedor criarUnidadeFat(Fornecedor f) {
        if (f == null) {
            return null;
        }
        UnidadeFatFornecedor vo = criarUnidadeFat(f.getPessoa());
        vo.setCategoriaPessoa(f.getCategoriaPessoa());
        return vo;
    }

    /**
     * Same as the three-argument form with no category.
     */
    public Fornecedor criarFornecedor(Pessoa p, Empresa empresa) {
        return criarFornecedor(p, empresa, null);
    }

    public Fornecedor criarFornecedor(Pessoa p, Empresa empresa, CategoriaPessoa categoriaFornecedor) {
        Fornecedor f = new Fornecedor();
        f.setDataCadastro(new Date());
        f.setEmpresa(empresa);
        f.setPessoa(p);
        f.setTipoEpp((short) 0);
        f.setTipo((short) 0);
        f.setCategoriaPessoa(categoriaFornecedor);

        // Built after setPessoa and setCategoriaPessoa because criarUnidadeFatPadrao copies both
        // from f at this point; moving this call earlier would leave them null on the unit.
        UnidadeFatFornecedor unidade = criarUnidadeFatPadrao(f);
        f.setUnidadesFatForn(TMethods.toList(unidade));
        return f;
    }

    /**
     * Builds a non-default unit for a new secondary person that copies only the name and CNPJ from
     * p; p.getComplemento() must not be null.
     */
    public UnidadeFatFornecedor criarUnidadeFatPes(Pessoa p) {
        UnidadeFatFornecedor vo = new UnidadeFatFornecedor();
        vo.setUnidadeFatPadrao(EnumConstantsMentorSimNao.NAO.getValue());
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
        // Links to the supplier held by build, not to any argument.
        vo.setFornecedor(fornecedor);
        return vo;
    }
}
