package com.fenrevio.basementor.helper;

import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ProjetoTarefa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoque;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementorservice.components.estoquepeps.single.EstoqueDisponivel;
import com.fenrevio.basementorservice.helpers.impl.arquivamentodoc.HelperArquivamentoDoc;
import java.util.HashMap;
import java.util.List;

public interface AbstractHelperVO<T> {

    void calcularTotalizadores(List<Object> list);

    void createGradesConfEstoque(List<?> list, WmsSaidaEstoque wmsSaidaEstoque, WmsSeparacaoPedido wmsSeparacaoPedido, WmsOpcoes wmsOpcoes, WmsSaidaEstoqueGrade wmsSaidaEstoqueGrade, HashMap<String, List<EstoqueDisponivel>> hashMap);

    CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, GradeCor gradeCor, Usuario usuario, NaturezaOperacao naturezaOperacao, Cliente cliente, Pessoa pessoa);

    void setInfo(ProjetoTarefa projetoTarefa, List<Object> list);

    ArquivamentoDoc get();

    HelperArquivamentoDoc build(ArquivamentoDoc arquivamentoDoc);
}
