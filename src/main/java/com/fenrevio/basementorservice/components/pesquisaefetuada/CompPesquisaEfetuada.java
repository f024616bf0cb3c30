/*
 * Creates a new, unsaved survey response for a person, stamped with the current date and linked to
 * the company, the user and the survey edition. The response gets one empty answer entry per
 * question of that edition's survey.
 */
package com.fenrevio.basementorservice.components.pesquisaefetuada;

import com.fenrevio.basementor.model.vo.EdicaoPesquisa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PesquisaEfetuada;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.QuestaoPesquisa;
import com.fenrevio.basementor.model.vo.QuestaoPesquisaEfetuada;
import com.fenrevio.basementor.model.vo.Usuario;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CompPesquisaEfetuada {

    public PesquisaEfetuada novaPesquisa(Empresa empresaLogada, Pessoa pessoaPesquisa, Usuario usuarioLogado, EdicaoPesquisa edicaoPesquisa) {
        PesquisaEfetuada vo = new PesquisaEfetuada();
        vo.setDataCadastro(new Date());
        vo.setEdicaoPesquisa(edicaoPesquisa);
        vo.setEmpresa(empresaLogada);
        vo.setPessoa(pessoaPesquisa);
        // The surveyed person is also stored as the company person.
        vo.setPessoaEmpresa(pessoaPesquisa);
        vo.setUsuario(usuarioLogado);
        // Each answer points back to the response and to its question. This needs getPesquisa() to
        // be non-null and getQuestoesPesquisa() on the new response to return a list that accepts
        // additions.
        for (QuestaoPesquisa questaoPesquisa : edicaoPesquisa.getPesquisa().getQuestoesPesquisa()) {
            QuestaoPesquisaEfetuada qe = new QuestaoPesquisaEfetuada();
            qe.setPesquisaEfetuada(vo);
            qe.setQuestaoPesquisa(questaoPesquisa);
            vo.getQuestoesPesquisa().add(qe);
        }
        return vo;
    }

}
