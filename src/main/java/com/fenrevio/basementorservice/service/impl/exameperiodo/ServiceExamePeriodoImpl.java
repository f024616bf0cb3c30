/*
 * Builds display rows for a periodic exam routine and wires its child items before saving. The
 * three getNovoItem methods load a function, a person or a vehicle by id. When the lookup returns
 * null, each throws ExceptionObjectNotFound with its own code. Otherwise each copies the record's
 * text form, its identifier and one detail field into a new DTO row. beforeSave overrides the
 * generic save hook and points every child item back at the routine being saved, so the items
 * reference the parent entity. The injected services are used only for the lookups.
 */
package com.fenrevio.basementorservice.service.impl.exameperiodo;

import com.fenrevio.basementor.model.vo.ExamePeriodo;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.ItemControleExamesFuncao;
import com.fenrevio.basementor.model.vo.ItemControleExamesPessoas;
import com.fenrevio.basementor.model.vo.ItemControleExamesVeiculos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoExamePeriodoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.funcao.ServiceFuncaoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.veiculo.ServiceVeiculoImpl;
import com.fenrevio.touchvomodel.vo.exameperiodo.web.DTOExamePeriodo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceExamePeriodoImpl extends ServiceGenericEntityImpl<ExamePeriodo, Long, DaoExamePeriodoImpl> {

    private ServiceFuncaoImpl serviceFuncao;
    private ServicePessoaImpl servicePessoa;
    private ServiceVeiculoImpl serviceVeiculo;


    @Autowired
    public ServiceExamePeriodoImpl(
            DaoExamePeriodoImpl dao,
            ServiceFuncaoImpl serviceFuncao,
            ServicePessoaImpl servicePessoa,
            ServiceVeiculoImpl serviceVeiculo
    ) {
        super(dao);

        this.serviceFuncao = serviceFuncao;

        this.servicePessoa = servicePessoa;
        this.serviceVeiculo = serviceVeiculo;
    }


    /**
     * The function's CBO must be set, because its description is read without a null check. Only a
     * missing function is reported with code E.ERP.1197.001.
     */
    public DTOExamePeriodo.DTOItemControleExamesFuncao getNovoItemFuncao(Long idFuncao) {
        Funcao funcao = serviceFuncao.get(idFuncao);
        if (isNull(funcao)) throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1197.001"));

        DTOExamePeriodo.DTOItemControleExamesFuncao item = new DTOExamePeriodo.DTOItemControleExamesFuncao();
        item.setFuncao(funcao.toString());
        item.setFuncaoIdentificador(funcao.getIdentificador());
        item.setCbo(funcao.getCbo().getDescricao());
        return item;
    }

    /**
     * All three item lists must be non-null, since each one is iterated directly. The
     * back-references are set in place and the same object is returned. Function and person items
     * use setRotinaPeriodica, while vehicle items use setExamePeriodo, so each list needs its own
     * loop.
     */
    @Override
    public ExamePeriodo beforeSave(ExamePeriodo aux) {

        for (ItemControleExamesFuncao funcoe : aux.getFuncoes()) {
            funcoe.setRotinaPeriodica(aux);
        }

        for (ItemControleExamesPessoas pessoa : aux.getPessoas()) {
            pessoa.setRotinaPeriodica(aux);
        }

        for (ItemControleExamesVeiculos veiculo : aux.getVeiculos()) {
            veiculo.setExamePeriodo(aux);
        }


        return aux;
    }


    /**
     * The person's complemento must be non-null, because the document field is read from it
     * without a check. A missing person is reported with code E.ERP.1197.002.
     */
    public DTOExamePeriodo.DTOItemControleExamesPessoas getNovoItemPessoa(Long idPessoa) {
        Pessoa pessoa = servicePessoa.get(idPessoa);
        if (isNull(pessoa)) throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1197.002"));

        DTOExamePeriodo.DTOItemControleExamesPessoas item = new DTOExamePeriodo.DTOItemControleExamesPessoas();
        item.setPessoa(pessoa.toString());
        item.setPessoaIdentificador(pessoa.getIdentificador());
        item.setCpf(pessoa.getComplemento().getCnpj());
        return item;
    }




    /**
     * The brand/model value is copied as returned, with no nested lookup, so only a null vehicle
     * is checked (code E.ERP.1197.003).
     */
    public DTOExamePeriodo.DTOItemControleExamesVeiculos getNovoItemVeiculo(Long idVeiculo) {
        Veiculo veiculo = serviceVeiculo.get(idVeiculo);
        if (isNull(veiculo)) throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1197.003"));


        DTOExamePeriodo.DTOItemControleExamesVeiculos item = new DTOExamePeriodo.DTOItemControleExamesVeiculos();
        item.setVeiculo(veiculo.toString());
        item.setVeiculoIdentificador(veiculo.getIdentificador());
        item.setMarcaModelo(veiculo.getMarcaModelo());
        return item;
    }

}
