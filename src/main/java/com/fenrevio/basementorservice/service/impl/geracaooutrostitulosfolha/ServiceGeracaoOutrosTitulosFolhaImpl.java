/*
 * Stores GeracaoOutrosTitulosFolha batches and builds the list of other payroll title items for a
 * company and payment date. The generation path starts at the CapsEmpresa overload, which resolves
 * the Empresa, and passes through the DTO overload into gerarOutrosTitulosFolha. That method loads
 * the company's financial options and HR settings and delegates the building to
 * SCompGeracaoOutrosTitulosFolha, and the result is mapped to DTOItemOutrosTitulosFolha. Saving
 * goes through beforeSave, which links titles to their item and items to the batch, and lookups by
 * payment date go to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.geracaooutrostitulosfolha;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.GeracaoOutrosTitulosFolha;
import com.fenrevio.basementor.model.vo.ItemOutrosTitulosFolha;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoOutrosTitulosFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.touchvomodel.vo.geracaooutrostitulosfolha.web.DTOGeracaoOutrosTitulosFolha;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoOutrosTitulosFolhaImpl extends ServiceGenericEntityImpl<GeracaoOutrosTitulosFolha, Long, DaoGeracaoOutrosTitulosFolhaImpl> {

    ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras;
    ServiceEmpresaImpl serviceEmpresa;
    ServiceEmpresaRhImpl serviceEmpresaRh;
    SCompGeracaoOutrosTitulosFolha sCompGeracaoOutrosTitulosFolha;

    /**
     * The DAO goes to the generic base class; the three services and the generation component are
     * kept in the fields.
     */
    @Autowired
    public ServiceGeracaoOutrosTitulosFolhaImpl(DaoGeracaoOutrosTitulosFolhaImpl dao, ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras, ServiceEmpresaImpl serviceEmpresa, ServiceEmpresaRhImpl serviceEmpresaRh, SCompGeracaoOutrosTitulosFolha sCompGeracaoOutrosTitulosFolha) {
        super(dao);
        this.serviceOpcoesFinanceiras = serviceOpcoesFinanceiras;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceEmpresaRh = serviceEmpresaRh;
        this.sCompGeracaoOutrosTitulosFolha = sCompGeracaoOutrosTitulosFolha;
    }

    /**
     * The query lives entirely in DaoGeracaoOutrosTitulosFolhaImpl; date and company are passed
     * through unchanged.
     */
    public List<GeracaoOutrosTitulosFolha> findGeracaoOutrosTitulosFolhaDataPagamento(Date dataPagamento, Empresa empresa) {
        return getDao().findGeracaoOutrosTitulosFolhaDataPagamento(dataPagamento, empresa);
    }

    @Override
    public GeracaoOutrosTitulosFolha beforeSave(GeracaoOutrosTitulosFolha vo) {
        // Sets back-references on two levels, item to batch and inner title to item, so the parent
        // links match the lists. isWithData guards each list, so a level whose list it rejects is
        // skipped and the batch is returned as it came.
        if (isWithData(vo.getTitulos())) {
            for (ItemOutrosTitulosFolha t : vo.getTitulos()) {
                t.setGeracaoOutrosTitulosFolha(vo);
                if (isWithData(t.getTitulos())) {
                    t.getTitulos().forEach(i -> i.setGeracaoOutrosTitulosFolha(t));
                }
            }
        }
        return vo;
    }

    public List<DTOGeracaoOutrosTitulosFolha.DTOItemOutrosTitulosFolha> geracaoOutrosTitulosFolha(Long dataPagamento, CapsEmpresa capsEmpresa) throws ExceptionParametrizacao, ExceptionInvalidData {
        // Looks the company up through serviceEmpresa with the value held by capsEmpresa, then
        // reuses the Empresa overload.
        Empresa empresa = serviceEmpresa.get(capsEmpresa.get());
        return geracaoOutrosTitulosFolha(dataPagamento, empresa);
    }

    public List<DTOGeracaoOutrosTitulosFolha.DTOItemOutrosTitulosFolha> geracaoOutrosTitulosFolha(Long dataPagamento, Empresa empresa) throws ExceptionParametrizacao, ExceptionInvalidData {
        List<ItemOutrosTitulosFolha> titulos = gerarOutrosTitulosFolha(dataPagamento, empresa);
        // The inherited buildToDTOGeneric converts the generated items into the nested DTO class.
        return buildToDTOGeneric(titulos, DTOGeracaoOutrosTitulosFolha.DTOItemOutrosTitulosFolha.class);
    }

    public List<ItemOutrosTitulosFolha> gerarOutrosTitulosFolha(Long dataPagamento, Empresa empresa) throws ExceptionParametrizacao, ExceptionInvalidData {
        // Both settings are fetched by the company identifier before generation. dataPagamento is
        // passed on unchanged as a Long, and ExceptionParametrizacao and ExceptionInvalidData
        // propagate to the caller.
        OpcoesFinanceiras opcoesFinanceiras = serviceOpcoesFinanceiras.getByIdEmpresa(empresa.getIdentificador());
        EmpresaRh empresaRh = serviceEmpresaRh.getByIdEmpresa(empresa.getIdentificador());
        return sCompGeracaoOutrosTitulosFolha.geracaoOutrosTitulosFolha(dataPagamento, opcoesFinanceiras, empresa, empresaRh);
    }

}
