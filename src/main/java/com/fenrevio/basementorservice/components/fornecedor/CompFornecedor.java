/*
 * Creates unsaved Fornecedor records and their UnidadeFatFornecedor billing units. Units built by
 * criarUnidadeFatPadrao carry SIM as the default flag and units built by criarUnidadeFat carry
 * NAO. criarFornecedor stamps the current date, links the Pessoa and the Empresa, zeroes the EPP
 * and type flags, and attaches a list made from one default unit built from the new supplier.
 */
package com.fenrevio.basementorservice.components.fornecedor;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CompFornecedor {

    public UnidadeFatFornecedor criarUnidadeFatPadrao(Fornecedor f) {
        UnidadeFatFornecedor vo = new UnidadeFatFornecedor();
        vo.setPessoa(f.getPessoa());
        vo.setFornecedor(f);
        vo.setUnidadeFatPadrao(EnumConstantsMentorSimNao.SIM.getValue());
        return vo;
    }

    public UnidadeFatFornecedor criarUnidadeFatPadrao(Pessoa p) {
        UnidadeFatFornecedor vo = new UnidadeFatFornecedor();
        vo.setPessoa(p);
        vo.setUnidadeFatPadrao(EnumConstantsMentorSimNao.SIM.getValue());
        return vo;
    }

    /**
     * Delegates to the Pessoa overload and then copies the supplier's category. Unlike
     * criarUnidadeFatPadrao(Fornecedor), it does not set the unit's Fornecedor.
     */
    public UnidadeFatFornecedor criarUnidadeFat(Fornecedor f) {
        UnidadeFatFornecedor vo = criarUnidadeFat(f.getPessoa());
        vo.setCategoriaPessoa(f.getCategoriaPessoa());
        return vo;
    }

    public UnidadeFatFornecedor criarUnidadeFat(Pessoa p) {
        UnidadeFatFornecedor vo = new UnidadeFatFornecedor();
        vo.setUnidadeFatPadrao(EnumConstantsMentorSimNao.NAO.getValue());
        vo.setPessoa(p);
        return vo;
    }

    public Fornecedor criarFornecedor(Pessoa p, Empresa empresa) {
        // The two-argument form leaves the supplier's category null.
        return criarFornecedor(p, empresa, null);
    }

    public Fornecedor criarFornecedor(Pessoa p, Empresa empresa, CategoriaPessoa categoriaFornecedor) {
        Fornecedor f = new Fornecedor();
        f.setDataCadastro(new Date());
        f.setEmpresa(empresa);
        f.setPessoa(p);
        f.setTipoEpp((short) 0);
        f.setPlanoConta(null);
        f.setTipo((short) 0);
        f.setCategoriaPessoa(categoriaFornecedor);
        // This must come after setPessoa, because criarUnidadeFatPadrao reads f.getPessoa() for
        // the unit.
        UnidadeFatFornecedor unidade = criarUnidadeFatPadrao(f);
        f.setUnidadesFatForn(TMethods.toList(unidade));
        return f;
    }

}
