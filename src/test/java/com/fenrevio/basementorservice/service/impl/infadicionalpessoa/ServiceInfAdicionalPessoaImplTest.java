package com.fenrevio.basementorservice.service.impl.infadicionalpessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.InfAdicionalPessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;
import com.fenrevio.touchvomodel.vo.infadicionalpessoa.web.DTOInfAdicionalPessoa;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J10 Store and serve person images: an uploaded JPEG is reduced to the standard size as PNG,
 * stored in the binary store with the person's additional information and served back.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceInfAdicionalPessoaImplTest {

    @Autowired
    ServiceInfAdicionalPessoaImpl serviceInfAdicionalPessoa;

    @Test
    void uploadedImageIsStoredAsAStandardPngAndServedBack() throws Exception {
        BufferedImage grande = new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB);
        grande.getGraphics().fillRect(100, 100, 500, 500);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(grande, "jpg", jpg);

        DTOInfAdicionalPessoa.DTOImagemPessoa img = (DTOInfAdicionalPessoa.DTOImagemPessoa) serviceInfAdicionalPessoa.buildImagemPessoa("Fachada",
                new MockMultipartFile("imagem", "fachada.jpg", "image/jpeg", jpg.toByteArray()));
        assertEquals("Fachada", img.getDescricao());
        DTOInfAdicionalPessoa dto = new DTOInfAdicionalPessoa();
        dto.setImagensPessoa(List.of(img));
        InfAdicionalPessoa salva = serviceInfAdicionalPessoa.salvarInformacaoAdicionalPessoa(dto, new ValidGenericImpl<InfAdicionalPessoa>() {
            @Override
            public void isValidData(InfAdicionalPessoa entity) {
            }
        }).getResult();

        List<DTOInfAdicionalPessoa.DTOImagemPessoa> lista = (List<DTOInfAdicionalPessoa.DTOImagemPessoa>) serviceInfAdicionalPessoa.getImagensPessoaWeb(salva.getIdentificador());
        assertEquals(1, lista.size());
        assertEquals("Fachada", lista.getFirst().getDescricao());
        assertNull(lista.getFirst().getHexFotoPessoa());

        File arquivo = serviceInfAdicionalPessoa.getImagemPessoa(lista.getFirst().getIdentificador());
        BufferedImage lida = ImageIO.read(arquivo);
        // kept in proportion within 1024 x 1024
        assertEquals(1024, lida.getWidth());
        assertEquals(512, lida.getHeight());
        assertEquals("png", ImageIO.getImageReaders(ImageIO.createImageInputStream(arquivo)).next().getFormatName().toLowerCase());

        assertThrows(ExceptionInvalidData.class, () -> serviceInfAdicionalPessoa.buildImagemPessoa("nada", null));
        assertNull(serviceInfAdicionalPessoa.processImage(null, null));
    }
}
