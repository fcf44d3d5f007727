package standin.controller;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for the classroom's projector PC behind teacher/control: type 1 starts casting the
 * named teacher's screen, 11 stops it, 2 takes a picture of what the big screen shows (a plain image here:
 * the stream itself is not rendered) and answers its picUrl, 12 and 13 reboot and shut down.
 */
final class ProjectorCommands implements Controller.Area {

    private volatile String casting = "";

    @Override public void register(Controller controller) {
        // the API's root page: the class picker checks the controller is there by loading it
        controller.on("", request -> Controller.done());
        controller.on("teacher/control", request -> {
            JsonObject answer = Controller.done();
            switch (request.param("type")) {
                case "1":
                    casting = request.param("teacherId");
                    answer.addProperty("message", "投屏成功");
                    break;
                case "11":
                    casting = "";
                    answer.addProperty("message", "已关闭投屏");
                    break;
                case "2":
                    String path = "projector/" + request.param("picName") + ".png";
                    controller.keepFile(path, picture());
                    answer.addProperty("picUrl", path);
                    break;
                case "12":
                    answer.addProperty("message", "主控正在重启");
                    break;
                case "13":
                    answer.addProperty("message", "主控正在关机");
                    break;
                default:
                    break;
            }
            return answer;
        });
    }

    /** the big screen: dark while nothing is cast, light while a teacher casts */
    private byte[] picture() throws Exception {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(casting.isEmpty() ? Color.DARK_GRAY : Color.WHITE);
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
